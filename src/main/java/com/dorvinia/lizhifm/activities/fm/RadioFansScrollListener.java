package com.dorvinia.lizhifm.activities.fm;

import android.widget.AbsListView;

final class RadioFansScrollListener implements AbsListView.OnScrollListener {
    final RadioFansListActivity activity;

    RadioFansScrollListener(RadioFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the list is within two items of its end.
        if (totalItemCount <= firstVisibleItem + visibleItemCount + 2) {
            this.activity.loadMore();
        }
    }
}
