/*
 * Trades the QQ web sign-in's code for a token and open id off the main thread, using two blocking
 * PlatformHttp.get calls. It then stores the open id, token, expiry and store time, runs
 * syncAuthData and hands over to requestUserInfo. Any exception from the network, from parsing or
 * from a missing field ends in one handler that posts back to the main thread.
 */
package com.dorvinia.lizhifm.share.auth;

import android.net.Uri;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;

import org.json.JSONObject;

/**
 * Trades QQ's web sign-in code for a token ("access_token=..&expires_in=.."), then asks for the
 * user's open id ("callback( {..} );"); with both stored it fetches the profile, which tells the
 * sign-in's callback. A failure closes the progress dialog and tells the callback on the main thread.
 */
final class QQTokenTask extends Thread {
  final QQPlatform platform;
  final String code;

  QQTokenTask(QQPlatform platform, String code) {
    this.platform = platform;
    this.code = code;
  }

  @Override
  public void run() {
    try {
      // The token answer is a query string, not JSON, so prefixing "?" lets Uri parse it. For
      // example, "access_token=abc&expires_in=60" gives abc and 60.
      Uri token = Uri.parse("?" + PlatformHttp.get("https://graph.qq.com/oauth2.0/token?grant_type=authorization_code"
          + "&client_id=" + platform.config.appId + "&client_secret=" + platform.config.appKey + "&code=" + code
          + "&redirect_uri=" + platform.config.redirectUrl));
      String accessToken = token.getQueryParameter("access_token");
      String me = PlatformHttp.get("https://graph.qq.com/oauth2.0/me?access_token=" + accessToken);
      // The me answer wraps its JSON in a callback call, so only the text from the first '{' to
      // the last '}' is parsed. If a brace is missing, substring gets a -1 index and throws, which
      // lands in the catch.
      JSONObject json = new JSONObject(me.substring(me.indexOf('{'), me.lastIndexOf('}') + 1));
      platform.putValue("weibo", json.getString("openid"));
      platform.putValue("token", accessToken);
      platform.putValue("expiresIn", token.getQueryParameter("expires_in"));
      // The local clock at the moment of storing is kept beside expiresIn.
      platform.putValue("expiresTime", System.currentTimeMillis());
      platform.syncAuthData();
      QQPlatform.requestUserInfo(platform, platform.authCallback);
    } catch (final Exception e) {
      Logger.logException(e);
      // Closing the dialog and telling the callback are UI work, so they go through mainHandler;
      // the activity is checked because it may be null.
      LizhiApplication.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (platform.activity != null) {
            platform.activity.dismissProgressDialog();
          }
          platform.notifyAuthError(new AuthError(e, "get QQ token err!", 0));
        }
      });
    }
  }
}
