/*
 * Asks the program-list activity for more data while the list is scrolled near its end.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.widget.AbsListView;

final class ProgramListScrollListener implements AbsListView.OnScrollListener {
    final SubTemplate23ProgramListActivity activity;

    ProgramListScrollListener(SubTemplate23ProgramListActivity listActivity) {
        activity = listActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10, visible 8 and total 20 loads more, because 20 is not above 20, but a
        // total of 21 returns. Each scroll callback near the end calls again.
        if (totalItemCount > firstVisibleItem + visibleItemCount + 2) {
            return;
        }

        activity.loadMoreData();
    }
}
