/*
 * Reports the session user to the page: a failed status when no one is logged in, otherwise
 * success with a user object holding id and name.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import org.json.JSONException;
import org.json.JSONObject;

/** getSessionUser: the signed-in user's id and name, or failed when no one is signed in. */
public class GetSessionUserFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    SessionStorage session = AppComponents.getStorage().sessionStorage;
    if (!session.isLoggedIn()) {
      // Returns early so no user data is built without a session.
      sendResult("{\"status\":\"failed\"}");
      return;
    }
    // The id is sent as a string, not a number.
    JSONObject user = new JSONObject().put("id", String.valueOf(session.getUid())).put("name", session.get(12, ""));
    sendResult(new JSONObject().put("status", "success").put("user", user).toString());
  }
}
