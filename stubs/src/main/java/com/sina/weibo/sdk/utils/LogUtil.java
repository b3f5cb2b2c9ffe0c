// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.utils.LogUtil): the SDK's log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public final class LogUtil {
  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
