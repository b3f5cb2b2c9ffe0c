/*
 * Receives the outcome of the record entry check started from the nav bar. If the entry is
 * accepted, it logs an event and opens the record screen for the given id and name under request
 * code 12, so the nav bar activity gets the result. Otherwise it opens the draft list.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.record.RecordActivity;
import com.dorvinia.lizhifm.activities.record.RecordEntryHelper;

final class NavBarRecordCallback implements RecordEntryHelper.ResultListener {
    final NavBarActivity activity;

    NavBarRecordCallback(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecordResult(boolean accepted, long id, String name) {
        if (accepted) {
            Analytics.onEvent(activity, "EVENT_PLAY_RECORD");
            activity.startActivityForResult(RecordActivity.createIntent(activity, 1, id, name), 12);
            activity.overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
            return;
        }
        activity.openDraftList();
    }
}
