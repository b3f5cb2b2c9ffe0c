/*
 * Sets the web view's comment flag from "show", optionally sets the target id, then asks the
 * activity to redo its layout and reports success.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** showOrHideBottomInput {show, targetId}: the web view's comment prompt, for comments on the target. */
public class ShowOrHideBottomInputFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    WebViewActivity webView = (WebViewActivity) activity;
    webView.mNeedComment = params.getBoolean("show");
    // Without targetId, the previous target is kept.
    if (params.has("targetId")) {
      webView.mTargetId = Long.parseLong(params.getString("targetId"));
    }
    // Called after both fields are set so the layout sees the new values.
    webView.updateWebViewLayout();
    sendResult("{\"status\":\"success\"}");
  }
}
