// Stands in for the Umeng analytics SDK (MobclickAgent). A plain stand-in: nothing is sent, calls are
// logged with android.util.Log at debug level.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Umeng analytics entry point; settings are logged and dropped. */
public final class MobclickAgent {
  private static final String TAG = "MobclickAgent";

  private MobclickAgent() {}

  public static void updateOnlineConfig(Context context) {
    Log.d(TAG, "updateOnlineConfig");
  }

  public static void openActivityDurationTrack(boolean enabled) {
    Log.d(TAG, "openActivityDurationTrack " + enabled);
  }

  public static void onPageStart(String page) {
    Log.d(TAG, "onPageStart " + page);
  }

  public static void onPageEnd(String page) {
    Log.d(TAG, "onPageEnd " + page);
  }
}
