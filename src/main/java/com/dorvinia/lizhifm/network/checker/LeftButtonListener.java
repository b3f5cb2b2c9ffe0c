/*
 * Click handler that finishes the network checker activity, whichever view was clicked.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

/** Closes the screen. */
final class LeftButtonListener implements View.OnClickListener {
    private final NetCheckerActivity activity;

    LeftButtonListener(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
