/*
 * Runnable that disables the player controls through the activity hook and then the static helper;
 * it is the counterpart of PlayingStateRunnable.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

/** The player stopped or paused: the controls are off. */
final class StoppedStateRunnable implements Runnable {
    private final SubProgramPlayerBaseActivity activity;

    StoppedStateRunnable(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onControlsEnabled(false);
        SubProgramPlayerBaseActivity.callSetControlsEnabled(activity, false);
    }
}
