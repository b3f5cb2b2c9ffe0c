// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.net.RequestListener): told how an API
// call ended.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** The answer's JSON text, or the error. */
public interface RequestListener {
  void onComplete(String response);

  void onWeiboException(WeiboException e);
}
