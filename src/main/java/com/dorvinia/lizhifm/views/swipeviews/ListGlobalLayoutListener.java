/*
 * Runs after every layout pass of the tree but acts only when the list's layoutChanged flag is
 * set. It clears the flag first, so each change causes a single invalidate.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.view.ViewTreeObserver;

/**
 * After a layout that moved the list, redraws it so its top shadow follows.
 */
final class ListGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final SwipeLoadListView listView;

    ListGlobalLayoutListener(SwipeLoadListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onGlobalLayout()
    {
        if (listView.layoutChanged)
        {
            listView.layoutChanged = false;
            listView.invalidate();
        }
    }
}
