/*
 * Shows or hides the activity's bottom bar according to the boolean "show" and reports success; a
 * missing or non-boolean "show" throws before anything changes.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** showOrHideBottomPlayer {show}: the screen's bottom player bar is shown or hidden. */
public class ShowOrHideBottomPlayerFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    if (params.getBoolean("show")) {
      activity.showBottomBar();
    } else {
      activity.hideBottomBar();
    }
    sendResult("{\"status\":\"success\"}");
  }
}
