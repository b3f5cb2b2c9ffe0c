/*
 * Exchanges the sign-in code for a token off the main thread. It posts an authorization-code form
 * to the token endpoint and stores the returned user id, name, token, expiry and refresh token on
 * the platform. It then moves to the main handler to dismiss the progress dialog and report either
 * success or the error.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Trades Douban's sign-in code for a token (with the user's id and name); then, on the main thread,
 * closes the progress dialog and tells the sign-in's callback.
 */
final class DouBanTokenTask extends Thread {
  final DouBanPlatform platform;
  final String code;

  DouBanTokenTask(DouBanPlatform platform, String code) {
    this.platform = platform;
    this.code = code;
  }

  @Override
  public void run() {
    AuthError error = null;
    try {
      // LinkedHashMap keeps the form fields in the order they are put.
      Map<String, String> form = new LinkedHashMap<>();
      form.put("client_id", platform.config.appId);
      form.put("client_secret", platform.config.secret);
      form.put("redirect_uri", platform.config.redirectUrl);
      form.put("grant_type", "authorization_code");
      form.put("code", code);
      JSONObject json = new JSONObject(PlatformHttp.post("https://www.douban.com/service/auth2/token", null, form));
      // getString throws JSONException when a key is missing, while optString falls back to an
      // empty string. A missing name or refresh token therefore still counts as success.
      platform.putValue("weibo", json.getString("douban_user_id"));
      platform.putValue("nickname", json.optString("douban_user_name"));
      platform.putValue("token", json.getString("access_token"));
      platform.putValue("expiresIn", json.getLong("expires_in"));
      // Records when the token was received, in local milliseconds, alongside the server's
      // expires_in.
      platform.putValue("expiresTime", System.currentTimeMillis());
      platform.putValue("refreshToken", json.optString("refresh_token"));
    } catch (Exception e) {
      Logger.logException(e);
      // Any exception from the request or the parsing becomes one AuthError with code 0. Values
      // put before the line that threw stay on the platform.
      error = new AuthError(e, "get Douban token err!", 0);
    }
    // Copied into a final local because the anonymous Runnable can capture only effectively final
    // variables, and error is reassigned above.
    final AuthError failure = error;
    LizhiApplication.mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // The dialog is dismissed only when the platform still holds an activity.
        if (platform.activity != null) {
          platform.activity.dismissProgressDialog();
        }
        if (failure != null) {
          platform.notifyAuthError(failure);
        } else if (platform.authCallback != null) {
          platform.authCallback.onAuthSucceeded(platform.getId());
        }
      }
    });
  }
}
