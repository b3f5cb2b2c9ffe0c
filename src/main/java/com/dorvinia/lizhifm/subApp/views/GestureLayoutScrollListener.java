/*
 * Forwards scroll events from the gesture layout's list view to the optional listener stored on
 * SubFMInfoGestureLayout. While that layout's recorded scroll state is idle and the first row is
 * on screen, it also moves the cover to follow the first row. The state it reads is owned by
 * gestureLayout.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.view.View;
import android.widget.AbsListView;

final class GestureLayoutScrollListener
        implements AbsListView.OnScrollListener {

    final SubFMInfoGestureLayout gestureLayout;

    GestureLayoutScrollListener(SubFMInfoGestureLayout myGestureLayout) {
        this.gestureLayout = myGestureLayout;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        if (gestureLayout.scrollListener != null) {
            gestureLayout.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        View child = gestureLayout.listView.getChildAt(0);
        // The idle check reads gestureLayout.scrollState rather than this callback's arguments,
        // and a null child covers an empty list.
        if (gestureLayout.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && firstVisibleItem == 0 && child != null) {
            int top = child.getTop();
            // Worked example: a child top of -40 with coverOffset 100 gives setCoverMargin(-90);
            // integer division means an odd coverOffset of 101 also subtracts 50.
            gestureLayout.setCoverMargin(top - gestureLayout.coverOffset / 2);
        }

        // 调用其他地方设置的listener
        if (gestureLayout.scrollListener != null) {
            gestureLayout.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }
}
