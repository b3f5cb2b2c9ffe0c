/*
 * Opens the text editor for the publish screen's auxiliary text, pre-filled with the current
 * program text and given 12000 and two flags. It waits for the result under request code 5, which
 * the activity must handle to keep the edit.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.R;

final class PubProgramTextClickListener implements View.OnClickListener {
    final PubProgramActivity activity;

    PubProgramTextClickListener(PubProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(this.activity, "EVENT_ISSUE_AUXILIARY_TEXT");
        this.activity.startActivityForResult(EditContentActivity.createIntent(this.activity, this.activity.getString(R.string.pub_program_text_title), this.activity.programText, 12000, true, false), 5);
    }
}
