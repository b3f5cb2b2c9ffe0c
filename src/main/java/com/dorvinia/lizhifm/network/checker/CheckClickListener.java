/*
 * Click handler that forwards any click to the network checker activity's startNetCheck, whichever
 * view was clicked.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

/** Starts the TCP check of the endpoints. */
final class CheckClickListener implements View.OnClickListener {
    private final NetCheckerActivity activity;

    CheckClickListener(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startNetCheck();
    }
}
