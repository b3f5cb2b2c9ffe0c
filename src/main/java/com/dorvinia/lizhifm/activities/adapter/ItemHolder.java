/*
 * Wraps only the item's root view; bind code such as bindItemView casts it to the concrete item
 * view.
 */
package com.dorvinia.lizhifm.activities.adapter;

import android.view.View;

/** What a list item binds its data to: the item's view. */
public class ItemHolder {
    public final View view;

    public ItemHolder(View view) {
        this.view = view;
    }
}
