/*
 * Handles the profile answer that ends both QQ sign-in paths. A ret that is nonzero or missing
 * becomes an error; otherwise the nickname, picture and gender are stored. Both outcomes end in
 * end, which moves to the main thread to close the dialog and tell the callback.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.share.ShareStore.AuthCallback;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;

import org.json.JSONObject;

/**
 * The QQ profile of the signed-in user (nickname, picture, gender "男" for male): stored, then, on
 * the main thread, the progress dialog closes and the callback is told the sign-in succeeded (or
 * failed, when the profile can't be had).
 */
final class QQUserInfoListener extends QQPlatform.QQRequestListener {
  final QQPlatform platform;
  final AuthCallback callback;

  QQUserInfoListener(QQPlatform platform, AuthCallback callback) {
    this.platform = platform;
    this.callback = callback;
  }

  @Override
  public void onComplete(JSONObject json) {
    // optInt defaults to -1, so an answer without ret counts as a failure, and the server's msg
    // becomes the exception's text.
    if (json.optInt("ret", -1) != 0) {
      handleError(new IllegalStateException(json.optString("msg")));
      return;
    }
    platform.putValue("nickname", json.optString("nickname"));
    platform.putValue("icon", json.optString("figureurl_qq_2"));
    // The male value is stored as 0 and anything else, a missing field included, as 1;
    // WeChatTokenTask uses the same 0/1 coding.
    platform.putValue("gender", "男".equals(json.optString("gender")) ? 0 : 1);
    end(null);
  }

  @Override
  public void handleError(Exception e) {
    end(new AuthError(e, "get QQ user info err!", 0));
  }

  /**
   * Uses the callback given at construction rather than platform.authCallback. A null callback
   * still lets the dialog close.
   */
  private void end(final AuthError error) {
    LizhiApplication.mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (platform.activity != null) {
          platform.activity.dismissProgressDialog();
        }
        if (callback == null) {
          return;
        }
        if (error != null) {
          callback.onAuthFailed(platform.getId(), error);
        } else {
          callback.onAuthSucceeded(platform.getId());
        }
      }
    });
  }
}
