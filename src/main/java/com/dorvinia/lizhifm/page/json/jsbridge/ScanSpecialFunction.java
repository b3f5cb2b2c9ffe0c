/*
 * Parses specialId from a string, opens FMSpecialActivity for a positive id with the optional
 * groupType, and reports failure for an id of zero or below.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.FMSpecialActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** scanSpecial {specialId, groupType}: opens the special's screen. */
public class ScanSpecialFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    // The id arrives as a string; a non-numeric value throws NumberFormatException.
    long specialId = Long.parseLong(params.getString("specialId"));
    if (specialId > 0) {
      activity.startActivity(FMSpecialActivity.createIntent(activity, specialId, 4, "", params.optInt("groupType")));
      sendResult("{\"status\":\"success\"}");
    } else {
      sendResult("{\"status\":\"failed\"}");
    }
  }
}
