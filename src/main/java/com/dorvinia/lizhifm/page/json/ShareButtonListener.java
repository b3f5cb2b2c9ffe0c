/*
 * Handles a tap on the in-browser share button. It first logs an analytics event, tagged with the
 * activity's target id when one is set. It then opens the share panel for the current page through
 * the share manager.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

import com.analytics.agent.Analytics;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareManager;

import org.json.JSONObject;

final class ShareButtonListener implements View.OnClickListener {
    final WebViewActivity activity;

    ShareButtonListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WebViewActivity activity = this.activity;
        // When mTargetId is zero or negative there is no target, so the event carries a fixed
        // string instead of a JSON payload.
        if (activity.mTargetId > 0) {
            JSONObject jsonObjTarget = new JSONObject();
            try {
                jsonObjTarget.put("id", activity.mTargetId);
            } catch (Exception e) {
                Logger.logException(e);
            }
            Analytics.onEvent(activity, "EVENT_INTERNAL_BROWSER_SHARE",
                    !(jsonObjTarget instanceof JSONObject) ? jsonObjTarget.toString()
                            : NBSJSONObjectInstrumentation.toString(jsonObjTarget));
        } else {
            Analytics.onEvent(activity, "EVENT_INTERNAL_BROWSER_SHARE", "targitId");
        }
        // Sharing goes ahead even if the id could not be put into the JSON.
        ShareManager.getInstance().share(activity, activity.new ShareUrlPanel());
    }
}
