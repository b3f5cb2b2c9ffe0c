// Stands in for the Umeng analytics SDK (AnalyticsConfig). A plain stand-in: the channel is logged
// with android.util.Log at debug level and dropped.
package com.umeng.analytics;

import android.util.Log;

/** Umeng analytics settings; the channel is logged and dropped. */
public final class AnalyticsConfig {
  private AnalyticsConfig() {}

  public static void setChannel(String channel) {
    Log.d("AnalyticsConfig", "setChannel " + channel);
  }
}
