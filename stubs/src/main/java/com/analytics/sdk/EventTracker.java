// Stands in for a third-party analytics SDK (com.analytics.sdk.EventTracker). A plain stand-in:
// events are dropped after being logged with android.util.Log at debug level.
package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

/** Analytics SDK event facade; events are logged and dropped. */
public final class EventTracker {
  private static final String TAG = "sdk.EventTracker";

  private EventTracker() {}

  public static void onEvent(Context context, String event, String label) {
    Log.d(TAG, event + " " + label);
  }

  public static void onEvent(Context context, String event, String label, int count) {
    Log.d(TAG, event + " " + label + " " + count);
  }
}
