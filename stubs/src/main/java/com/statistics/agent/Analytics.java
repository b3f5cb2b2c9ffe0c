// Stands in for a third-party statistics SDK (com.statistics.agent.Analytics). A plain stand-in:
// events are dropped after being logged with android.util.Log at debug level.
package com.statistics.agent;

import android.content.Context;
import android.util.Log;

/** Statistics SDK event facade; events are logged and dropped. */
public final class Analytics {
  private static final String TAG = "statistics.Analytics";

  private Analytics() {}

  public static void logEvent(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }

  public static void trackEvent(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }
}
