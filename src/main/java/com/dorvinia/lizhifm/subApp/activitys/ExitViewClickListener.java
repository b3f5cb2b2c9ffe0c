/*
 * Handles a tap on the exit button. It closes the activity's menu and then runs the activity's own
 * back handling, as if back had been pressed.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.view.View;

/** The exit button leaves the sub app, as back does with the exit layout closed. */
final class ExitViewClickListener implements View.OnClickListener {
    private final SubMainActivity activity;

    ExitViewClickListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SubMainActivity.closeMenu(activity);
        activity.onBackPressed();
    }
}
