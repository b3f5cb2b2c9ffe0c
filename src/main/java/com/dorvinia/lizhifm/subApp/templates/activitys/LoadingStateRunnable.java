/*
 * Runnable that turns the player activity's controls on: it calls the activity's onControlsEnabled
 * hook first and then the static callSetControlsEnabled helper.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

/** The player is preparing a program: the controls are on, as bindControls has it for this state. */
final class LoadingStateRunnable implements Runnable {
    private final SubProgramPlayerBaseActivity activity;

    LoadingStateRunnable(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onControlsEnabled(true);
        SubProgramPlayerBaseActivity.callSetControlsEnabled(activity, true);
    }
}
