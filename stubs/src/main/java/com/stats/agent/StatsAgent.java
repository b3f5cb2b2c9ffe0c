// Stands in for a third-party stats SDK (com.stats.agent.StatsAgent). A plain stand-in: nothing is
// sent, the init call is logged with android.util.Log at debug level.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

/** Stats SDK set-up; logged and dropped. */
public final class StatsAgent {
  private StatsAgent() {}

  public static void init(Context context, String appId, String channel) {
    Log.d("StatsAgent", "init channel=" + channel);
  }
}
