// Stands in for a third-party stats SDK (com.stats.agent.EventAgent). A plain stand-in: events are
// dropped after being logged with android.util.Log at debug level.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

/** Stats SDK event facade; events are logged and dropped. */
public final class EventAgent {
  private static final String TAG = "stats.EventAgent";

  private EventAgent() {}

  public static void onEvent(Context context, String event) {
    Log.d(TAG, event);
  }

  public static void onEventWithLabel(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }
}
