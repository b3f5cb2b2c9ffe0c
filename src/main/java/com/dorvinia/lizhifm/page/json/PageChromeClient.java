/*
 * The WebChromeClient for WebViewActivity. It forwards load progress to the web view's bar and
 * copies the page's title into the header when the screen has no title of its own. It also turns
 * the bridge's prompt calls into JsBridgeHandler.dispatch calls on the activity.
 */
package com.dorvinia.lizhifm.page.json;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorvinia.lizhifm.page.json.jsbridge.JsBridgeHandler;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the load progress, and the page's title when the screen was opened without one; reads the
 * page's JS bridge calls (js/lizhijs.js prompts "LizhiJSBridge" with the call's JSON).
 */
final class PageChromeClient extends WebChromeClient {
  final WebViewActivity activity;

  PageChromeClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    // newProgress runs from 0 to 100 and is passed on unchanged.
    activity.mWebView.updateProgress(newProgress);
  }

  @Override
  public final void onReceivedTitle(WebView view, String title) {
    // A title given by the opener always wins, and an empty page title is ignored. mTitleUpdated
    // records that the header now shows the page's title.
    if (TextFormatUtils.isNullOrEmpty(activity.mTitle) && !TextFormatUtils.isNullOrEmpty(title)) {
      activity.mHeader.setTitle(title);
      activity.mTitleUpdated = true;
    }
  }

  @Override
  public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    // Returning false lets the WebView handle any other prompt in its usual way.
    if (!"LizhiJSBridge".equals(message)) {
      return false;
    }
    // The call's JSON travels in defaultValue. A parse failure is logged and the prompt is still
    // confirmed below.
    try {
      JsBridgeHandler.dispatch(activity, activity.mWebView, new JSONObject(defaultValue));
    } catch (JSONException e) {
      Logger.logException(e);
    }
    // Confirming with an empty string ends the JS prompt call without a dialog; returning true
    // tells the WebView the prompt is handled.
    result.confirm("");
    return true;
  }
}
