// Stands in for a third-party analytics SDK (com.analytics.agent.StatsAgent). A plain stand-in:
// events are dropped after being logged with android.util.Log at debug level.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/** Analytics SDK event facade; events are logged and dropped. */
public final class StatsAgent {
  private static final String TAG = "agent.StatsAgent";

  private StatsAgent() {}

  public static void onEvent(Context context, String event) {
    Log.d(TAG, event);
  }

  public static void onEventWithLabel(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }
}
