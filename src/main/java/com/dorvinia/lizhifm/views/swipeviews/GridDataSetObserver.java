/*
 * Marks the grid as needing a refresh and then asks it to refresh; an invalidation is treated
 * exactly like a change.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.database.DataSetObserver;

/**
 * Hands a change of the caller's adapter on to the grid adapter of its rows.
 */
final class GridDataSetObserver extends DataSetObserver
{
    final SwipeLoadListGrid listView;

    GridDataSetObserver(SwipeLoadListGrid listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onChanged()
    {
        listView.needsRefresh = true;
        listView.refreshAdapter();
    }

    @Override
    public final void onInvalidated()
    {
        onChanged();
    }
}
