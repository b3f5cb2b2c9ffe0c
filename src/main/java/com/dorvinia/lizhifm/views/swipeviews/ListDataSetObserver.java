/*
 * Marks the list as needing a refresh and then asks it to refresh; an invalidation is treated
 * exactly like a change.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.database.DataSetObserver;

/**
 * Hands a change of the caller's adapter on to the list's wrapping adapter.
 */
final class ListDataSetObserver extends DataSetObserver
{
    final SwipeLoadListView listView;

    ListDataSetObserver(SwipeLoadListView listView)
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
