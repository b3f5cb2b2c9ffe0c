/*
 * Writes the page's "msg" string to the debug log with a fixed prefix and reports success.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** log {msg}: the page's message goes to the app's log. */
public class LogFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    // A missing msg makes getString throw, so no result is sent.
    Logger.debug("JSBridge log: %s", params.getString("msg"));
    sendResult("{\"status\":\"success\"}");
  }
}
