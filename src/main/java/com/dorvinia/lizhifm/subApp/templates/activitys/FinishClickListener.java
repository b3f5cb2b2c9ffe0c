/*
 * Click handler that finishes the given Tem13PlayControlActivity, so the user returns to whatever
 * activity is below it in the task.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** The back arrow closes the play page. */
final class FinishClickListener implements View.OnClickListener {
    private final Tem13PlayControlActivity activity;

    FinishClickListener(Tem13PlayControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
