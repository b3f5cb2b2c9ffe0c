// Stands in for the iResearch app tracker SDK (IRMonitor). A plain stand-in: nothing is tracked,
// the init call is logged with android.util.Log at debug level.
package cn.com.iresearch.mapptracker;

import android.content.Context;
import android.util.Log;

/** iResearch tracker; one instance, whose init is logged and dropped. */
public final class IRMonitor {
  private static final IRMonitor INSTANCE = new IRMonitor();

  private IRMonitor() {}

  public static IRMonitor getInstance(Context context) {
    return INSTANCE;
  }

  public void Init(String appKey, String channel, boolean debug) {
    Log.d("IRMonitor", "Init channel=" + channel + " debug=" + debug);
  }
}
