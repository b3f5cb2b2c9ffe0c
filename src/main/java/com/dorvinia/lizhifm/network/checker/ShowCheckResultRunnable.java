/*
 * Posted to the UI thread when the check ends: appends the summary line, re-enables the check
 * button and shows the report button.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

/** Shows how the check ended, lets it run again, and offers its report for upload. */
final class ShowCheckResultRunnable implements Runnable {
    private final NetCheckerActivity activity;
    private final String message;
    private final boolean success;

    ShowCheckResultRunnable(NetCheckerActivity activity, String message, boolean success) {
        this.activity = activity;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        // A failed check is marked by prefixing its line with two exclamation marks.
        activity.contentView.append((success ? "" : "!! ") + message + "\n");
        activity.checkButton.setEnabled(true);
        activity.reportButton.setVisibility(View.VISIBLE);
    }
}
