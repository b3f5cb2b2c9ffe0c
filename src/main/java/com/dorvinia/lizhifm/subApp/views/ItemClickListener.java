/*
 * Flips a downloaded row's selected flag on tap, then reports the new state to its
 * checkChangeListener when one is set; with none, only the flag changes.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.view.View;

/** A tap on the row selects or unselects it and tells the check listener. */
final class ItemClickListener implements View.OnClickListener {
    private final DownloadedListItem item;

    ItemClickListener(DownloadedListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.isSelected = !item.isSelected;
        if (item.checkChangeListener != null) {
            item.checkChangeListener.onCheckChanged(item.isSelected);
        }
    }
}
