/*
 * Click handler that forwards any click to the network checker activity's sendReport.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

/** Uploads the last check's report. */
final class ReportClickListener implements View.OnClickListener {
    private final NetCheckerActivity activity;

    ReportClickListener(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendReport();
    }
}
