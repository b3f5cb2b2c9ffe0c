/*
 * Takes the QQ app's sign-in result from the SDK listener and stores the same keys QQTokenTask
 * stores, so both sign-in paths reach requestUserInfo with the platform in the same state. Errors
 * and cancels go straight to the sign-in's callback.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.share.ShareStore.AuthError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** The QQ app's sign-in: its open id and token are stored and the profile fetched, or the sign-in ends. */
final class QQUiListener implements IUiListener {
  final QQPlatform platform;

  QQUiListener(QQPlatform platform) {
    this.platform = platform;
  }

  @Override
  public void onComplete(Object response) {
    try {
      // A missing openid, access_token or expires_in throws JSONException, which becomes an auth
      // error; any keys read before the missing one stay stored.
      JSONObject json = (JSONObject) response;
      platform.putValue("weibo", json.getString("openid"));
      platform.putValue("token", json.getString("access_token"));
      platform.putValue("expiresIn", json.getString("expires_in"));
      platform.putValue("expiresTime", System.currentTimeMillis());
      platform.syncAuthData();
      QQPlatform.requestUserInfo(platform, platform.authCallback);
    } catch (JSONException e) {
      platform.notifyAuthError(new AuthError(e, "QQ login result err!", 0));
    }
  }

  @Override
  public void onError(UiError error) {
    // The SDK's own message and code become the AuthError, with no exception attached.
    platform.notifyAuthError(new AuthError(null, error.errorMessage, error.errorCode));
  }

  @Override
  public void onCancel() {
    // A cancel bypasses notifyAuthError and only calls onAuthCanceled, and only when a callback is
    // set.
    if (platform.authCallback != null) {
      platform.authCallback.onAuthCanceled(platform.getId());
    }
  }
}
