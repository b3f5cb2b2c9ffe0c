/*
 * Click handler that forwards any click to the network checker activity's startSpeedTest.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

/** Starts a CDN speed test. */
final class SpeedClickListener implements View.OnClickListener {
    private final NetCheckerActivity activity;

    SpeedClickListener(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSpeedTest();
    }
}
