/*
 * Wraps two Weibo endpoints around BaseWeiboRequest.executeRequest, which uses the app key and
 * access token given at construction. showUser sends the caller's parameters by GET, while update
 * builds its own parameters with the status text and sends them by POST.
 */
package com.dorvinia.lizhifm.share.auth;

import android.content.Context;

import com.dorvinia.lizhifm.share.auth.base.BaseWeiboRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/** The Weibo API calls of the signed-in user: a user's profile, and a new status. */
final class WeiboApi extends BaseWeiboRequest {
  WeiboApi(Context context, String appKey, Oauth2AccessToken accessToken) {
    super(context, appKey, accessToken);
  }

  void showUser(WeiboParameters params, RequestListener listener) {
    executeRequest("https://api.weibo.com/2/users/show.json", params, "GET", listener);
  }

  void update(String status, RequestListener listener) {
    // appKey is the one held by the base class, the same key passed to the constructor.
    WeiboParameters params = new WeiboParameters(appKey);
    params.put("status", status);
    executeRequest("https://api.weibo.com/2/statuses/update.json", params, "POST", listener);
  }
}
