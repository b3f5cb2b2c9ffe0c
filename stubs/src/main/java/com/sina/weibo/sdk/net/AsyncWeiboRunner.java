// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.net.AsyncWeiboRunner), which calls
// Weibo's open API over HTTP. A plain stand-in: Weibo's server can't be reached, so every call
// ends with the one error callback.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

/** Runs API calls; each reports that Weibo could not be reached. */
public class AsyncWeiboRunner {
  public AsyncWeiboRunner(Context context) {}

  public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
    // The listener is called before this returns, on the caller's thread; the SDK calls back
    // later, asynchronously.
    listener.onWeiboException(new WeiboException("Weibo not reachable: " + url));
  }
}
