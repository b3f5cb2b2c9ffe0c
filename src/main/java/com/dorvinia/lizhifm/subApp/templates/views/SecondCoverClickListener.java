/*
 * Opens the radio in the second cover slot (index 1) of a three-radio row when that cover is
 * tapped.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

/** A tap on the row's second cover opens that radio's page. */
final class SecondCoverClickListener implements View.OnClickListener {
    private final ThreeRadioItemView view;

    SecondCoverClickListener(ThreeRadioItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openRadio(1);
    }
}
