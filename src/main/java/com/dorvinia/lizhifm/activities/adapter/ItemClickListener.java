/*
 * Built for each bound item with its position fixed at bind time. On a tap it reads the adapter's
 * itemClickListener at that moment, so a listener set or cleared after binding still applies. It
 * passes null as the parent view argument.
 */
package com.dorvinia.lizhifm.activities.adapter;

import android.view.View;

/** A tap on an item tells the adapter's item click listener the item's position and id. */
final class ItemClickListener implements View.OnClickListener {
    final BaseListAdapter adapter;
    final int position;
    final ItemViewHolder holder;

    ItemClickListener(BaseListAdapter adapter, int position, ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
        }
    }
}
