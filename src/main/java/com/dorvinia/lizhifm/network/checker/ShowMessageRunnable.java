/*
 * Appends one line to the activity's content view; views may only be touched on the UI thread, so
 * it is posted there.
 */
package com.dorvinia.lizhifm.network.checker;

/** Adds a line of the running check to the screen. */
final class ShowMessageRunnable implements Runnable {
    private final NetCheckerActivity activity;
    private final String message;

    ShowMessageRunnable(NetCheckerActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.contentView.append(message + "\n");
    }
}
