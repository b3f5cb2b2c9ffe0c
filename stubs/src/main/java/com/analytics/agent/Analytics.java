// Stands in for a third-party analytics SDK (com.analytics.agent.Analytics). A plain stand-in:
// events are dropped after being logged with android.util.Log at debug level.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/** Analytics SDK event facade; events are logged and dropped. */
public final class Analytics {
  private static final String TAG = "agent.Analytics";

  private Analytics() {}

  public static void setEnabled(Context context, boolean enabled) {
    Log.d(TAG, "setEnabled " + enabled);
  }

  public static void onEvent(Context context, String event) {
    Log.d(TAG, event);
  }

  public static void onEvent(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }

  public static void onEventSimple(Context context, String event) {
    Log.d(TAG, event);
  }

  public static void onEventValue(Context context, String event, String label, int value) {
    Log.d(TAG, event + " " + label + " " + value);
  }

  public static void logEvent(Context context, String event) {
    Log.d(TAG, event);
  }

  public static void logEvent(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }

  public static void postEvent(Context context, String event, String label, int count) {
    Log.d(TAG, event + " " + label + " " + count);
  }
}
