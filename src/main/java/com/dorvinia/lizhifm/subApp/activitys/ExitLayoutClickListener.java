/*
 * Handles a tap on the exit layout. It closes the activity's menu first and then has the activity
 * update which exit views are shown.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.view.View;

/** A tap beside the exit button closes the exit layout. */
final class ExitLayoutClickListener implements View.OnClickListener {
    private final SubMainActivity activity;

    ExitLayoutClickListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SubMainActivity.closeMenu(activity);
        activity.updateExitVisibility();
    }
}
