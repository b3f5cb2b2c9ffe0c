// Stands in for a third-party analytics SDK (com.analytics.sdk.EventAgent). A plain stand-in:
// events are dropped after being logged with android.util.Log at debug level.
package com.analytics.sdk;

import android.content.Context;
import android.util.Log;

/** Analytics SDK event facade; events are logged and dropped. */
public final class EventAgent {
  private EventAgent() {}

  public static void onEvent(Context context, String event) {
    Log.d("sdk.EventAgent", event);
  }
}
