/*
 * Opens the radio at slot 1 of a check-list row through CheckListItemView's static openRadio when
 * the second cover is tapped.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

/** A tap on the row's second cover opens that radio's play page. */
final class SecondImageClickListener implements View.OnClickListener {
    private final CheckListItemView view;

    SecondImageClickListener(CheckListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CheckListItemView.openRadio(view, 1);
    }
}
