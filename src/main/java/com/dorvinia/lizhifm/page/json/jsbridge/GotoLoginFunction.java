/*
 * Starts the login screen from the calling activity and reports success at once, before any login
 * has happened.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.account.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** gotoLogin: opens the sign-in screen (the page hears "user:login" once signed in). */
public class GotoLoginFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    activity.startActivity(LoginActivity.createIntent(activity));
    // Success means only that the screen was started.
    sendResult("{\"status\":\"success\"}");
  }
}
