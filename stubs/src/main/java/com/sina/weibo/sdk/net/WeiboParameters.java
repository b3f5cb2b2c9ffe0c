// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.net.WeiboParameters): an API call's
// parameters. A plain stand-in: the calls are never sent, so the values are not kept.
package com.sina.weibo.sdk.net;

/** The parameters of one call, for an app key. */
public class WeiboParameters {
  public WeiboParameters(String appKey) {}

  public void put(String key, String value) {}
}
