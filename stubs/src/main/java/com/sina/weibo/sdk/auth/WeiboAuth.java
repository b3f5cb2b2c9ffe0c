// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth.WeiboAuth), which signs a user
// in on Weibo's web page (the Weibo client app is not installed). A plain stand-in: the web
// sign-in is never completed, so it ends cancelled.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** A web sign-in for an app key; the real SDK spells its start "anthorize". */
public class WeiboAuth {
  public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {}

  public void anthorize(WeiboAuthListener listener) {
    listener.onCancel();
  }
}
