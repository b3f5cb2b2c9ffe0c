/*
 * Opens the radio in the third cover slot (index 2) of a three-radio row when that cover is
 * tapped.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

/** A tap on the row's third cover opens that radio's page. */
final class ThirdCoverClickListener implements View.OnClickListener {
    private final ThreeRadioItemView view;

    ThirdCoverClickListener(ThreeRadioItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openRadio(2);
    }
}
