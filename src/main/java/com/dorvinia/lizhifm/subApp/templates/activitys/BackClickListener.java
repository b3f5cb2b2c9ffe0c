/*
 * Click handler that finishes the given SubTemplate23ProgramListActivity, and holds a strong
 * reference to it for as long as the listener lives.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** The back arrow closes the program list. */
final class BackClickListener implements View.OnClickListener {
    private final SubTemplate23ProgramListActivity activity;

    BackClickListener(SubTemplate23ProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
