/*
 * Opens the radio at slot 0 of a check-list row through CheckListItemView's static openRadio when
 * the first cover is tapped.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

/** A tap on the row's first cover opens that radio's play page. */
final class FirstImageClickListener implements View.OnClickListener {
    private final CheckListItemView view;

    FirstImageClickListener(CheckListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CheckListItemView.openRadio(view, 0);
    }
}
