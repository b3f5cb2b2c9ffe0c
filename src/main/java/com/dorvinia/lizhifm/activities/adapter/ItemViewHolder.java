/*
 * Pairs the recycler's holder with an ItemHolder over the same item view, made once in the
 * constructor so both always refer to one view.
 */
package com.dorvinia.lizhifm.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The recycler holder of a list item, with the item's holder. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemHolder itemHolder;

    public ItemViewHolder(View itemView) {
        super(itemView);
        itemHolder = new ItemHolder(itemView);
    }
}
