/*
 * Deferred call into NavBarActivity.initViews.
 */
package com.dorvinia.lizhifm.activities.fm;

/** Builds the home screen's views when their loading was put off until after the first resume. */
final class NavBarResumeTask implements Runnable {
    final NavBarActivity activity;

    NavBarResumeTask(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Skipped if the activity is finishing by the time the task runs, so no views are built
        // for a screen that is closing.
        if (!activity.isFinishing()) {
            activity.initViews();
        }
    }
}
