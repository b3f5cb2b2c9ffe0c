/*
 * Runnable that enables the player controls through the activity hook and then the static helper,
 * in the same order as LoadingStateRunnable.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

/** The player plays: the controls are on. */
final class PlayingStateRunnable implements Runnable {
    private final SubProgramPlayerBaseActivity activity;

    PlayingStateRunnable(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onControlsEnabled(true);
        SubProgramPlayerBaseActivity.callSetControlsEnabled(activity, true);
    }
}
