/*
 * Meant to be posted and run later; it changes nothing but the footer's visibility.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.view.View;

/**
 * Hides the loading footer once a load has finished.
 */
final class ClearLoadingRunnable implements Runnable
{
    final SwipeLoadListView listView;

    ClearLoadingRunnable(SwipeLoadListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void run()
    {
        listView.footerView.setVisibility(View.GONE);
    }
}
