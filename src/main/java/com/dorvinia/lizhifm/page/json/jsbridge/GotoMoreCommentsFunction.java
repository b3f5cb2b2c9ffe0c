/*
 * Bridge function that opens the full comment list for a program named by the page, then reports
 * success or failure back to it.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.GeneralCommentsActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoMoreCommentsFunction extends JsFunction {
	@Override
	public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
		Analytics.onEventSimple(activity, "EVENT_TOPIC_COMMENT_MORE");
		// A missing key throws JSONException and a non-numeric value throws NumberFormatException;
		// both leave the method with no result sent.
		long programId = Long.parseLong(params.getString("programId"));
		Logger.debug("GotoMoreCommentsFunction programId=%s", programId);

		// Ids of zero or less, such as "0", open nothing and report failed.
		if (programId > 0) {
			activity.startActivity(GeneralCommentsActivity.createIntent(activity, programId, true, true,false));
			sendResult("{\"status\":\"success\"}");
		} else {
			sendResult("{\"status\":\"failed\"}");
		}
	}
}
