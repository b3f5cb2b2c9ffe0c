/*
 * Serves as the layout's bottom pull listener. It starts a load only when the list says more can
 * load, so a pull at the end of the data does nothing.
 */
package com.dorvinia.lizhifm.views.swipeviews;

/**
 * A pull up at the bottom of the list loads more, as the footer does.
 */
final class BottomRefreshListener implements PullRefreshLayout.OnRefreshListener
{
    final SwipeRefreshLoadListViewLayout layout;

    BottomRefreshListener(SwipeRefreshLoadListViewLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onRefresh()
    {
        if (layout.listView.canLoadMore)
        {
            layout.listView.startLoading();
        }
    }
}
