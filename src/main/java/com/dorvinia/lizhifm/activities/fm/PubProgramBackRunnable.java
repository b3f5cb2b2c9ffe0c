/*
 * Leaves the publish screen: it hides the soft keyboard before the activity finishes and logs a
 * back event.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.stats.agent.Analytics;

final class PubProgramBackRunnable implements Runnable {
    final PubProgramActivity activity;

    PubProgramBackRunnable(PubProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.hideSoftKeyboard();
        Analytics.onEvent(this.activity, "EVENT_ISSUE_BACK");
        this.activity.finish();
    }
}
