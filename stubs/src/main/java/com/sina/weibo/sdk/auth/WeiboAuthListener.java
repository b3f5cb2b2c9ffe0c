// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth.WeiboAuthListener): told how a
// sign-in ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** A signed-in user's values (access_token, expires_in, uid, refresh_token), a cancel or an error. */
public interface WeiboAuthListener {
  void onComplete(Bundle values);

  void onWeiboException(WeiboException e);

  void onCancel();
}
