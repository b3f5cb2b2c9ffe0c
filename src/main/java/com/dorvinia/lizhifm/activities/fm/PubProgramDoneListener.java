/*
 * Submits the publish screen on a tap, passing the activity's current upload and attachment to
 * publish with the flag set to true, then logs the done event.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;

final class PubProgramDoneListener implements View.OnClickListener {
    final PubProgramActivity activity;

    PubProgramDoneListener(PubProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.publish(this.activity.upload, this.activity.attachment, true);
        Analytics.onEvent(this.activity, "EVENT_ISSUE_DONE");
    }
}
