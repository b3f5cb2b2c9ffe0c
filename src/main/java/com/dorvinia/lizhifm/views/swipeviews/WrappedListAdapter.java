/*
 * Passes every query straight to the wrapped adapter, so counts, views, view types and enabled
 * state always match it. It is still a separate BaseAdapter, with observers of its own.
 * hasStableIds and areAllItemsEnabled are not passed through and keep BaseAdapter's defaults.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Shows the caller's adapter in the list; the list refreshes it when the caller's data changes.
 */
final class WrappedListAdapter extends BaseAdapter
{
    private final ListAdapter adapter;

    WrappedListAdapter(ListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public final Object getItem(int position)
    {
        return adapter.getItem(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return adapter.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled views go back to the wrapped adapter unchanged, so its own view types must
        // agree with getItemViewType.
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public final int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return adapter.getItemViewType(position);
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return adapter.isEnabled(position);
    }
}
