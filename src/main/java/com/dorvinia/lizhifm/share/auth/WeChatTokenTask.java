/*
 * Trades WeChat's sign-in code for a token and reads the profile with two blocking
 * PlatformHttp.get calls, storing the results only after both answers have arrived. Success and
 * failure share a single post to the main thread. There the dialog closes and either
 * notifyAuthError or the callback's onAuthSucceeded runs.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;

import org.json.JSONObject;

/**
 * Trades WeChat's sign-in code for a token, then reads the user's profile (nickname, picture, sex 1
 * for male); then, on the main thread, closes the progress dialog and tells the sign-in's callback.
 */
final class WeChatTokenTask extends Thread {
  final WeChatPlatform platform;
  final String code;

  WeChatTokenTask(WeChatPlatform platform, String code) {
    this.platform = platform;
    this.code = code;
  }

  @Override
  public void run() {
    AuthError error = null;
    try {
      JSONObject token = new JSONObject(PlatformHttp.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
          + platform.config.appId + "&secret=" + platform.config.secret + "&code=" + code
          + "&grant_type=authorization_code"));
      // The profile call needs both access_token and openid from the first answer; if either is
      // missing, JSONException is thrown before anything is stored.
      JSONObject user = new JSONObject(PlatformHttp.get("https://api.weixin.qq.com/sns/userinfo?access_token="
          + token.getString("access_token") + "&openid=" + token.getString("openid")));
      // Storing starts only after both calls have succeeded, so a network failure leaves the old
      // values in place. A missing expires_in still throws partway through, after openid and token
      // are stored.
      platform.putValue("weibo", token.getString("openid"));
      platform.putValue("token", token.getString("access_token"));
      platform.putValue("expiresIn", token.getLong("expires_in"));
      platform.putValue("expiresTime", System.currentTimeMillis());
      // refresh_token and unionid are optional: optString gives an empty string when they are
      // absent.
      platform.putValue("refreshToken", token.optString("refresh_token"));
      platform.putValue("unionId", token.optString("unionid"));
      platform.putValue("nickname", user.optString("nickname"));
      platform.putValue("icon", user.optString("headimgurl"));
      // sex 1 becomes 0 and every other value becomes 1, including a missing one, for which optInt
      // gives 0.
      platform.putValue("gender", user.optInt("sex") == 1 ? 0 : 1);
    } catch (Exception e) {
      Logger.logException(e);
      error = new AuthError(e, "get WeChat token err!", 0);
    }
    // error is assigned in the catch, so the anonymous Runnable needs this final copy.
    final AuthError failure = error;
    LizhiApplication.mainHandler.post(new Runnable() {
      @Override
      public void run() {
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
