/*
 * Opens the radio in the first cover slot (index 0) of a three-radio row when that cover is
 * tapped.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

/** A tap on the row's first cover opens that radio's page. */
final class FirstCoverClickListener implements View.OnClickListener {
    private final ThreeRadioItemView view;

    FirstCoverClickListener(ThreeRadioItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openRadio(0);
    }
}
