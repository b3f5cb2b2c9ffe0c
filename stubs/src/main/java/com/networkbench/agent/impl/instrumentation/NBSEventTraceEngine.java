// Stands in for the NetworkBench (Tingyun) APM SDK's event tracing (NBSEventTraceEngine). A plain
// stand-in: every call is a no-op, nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** APM event-trace hooks; all no-ops. */
public final class NBSEventTraceEngine {
  private NBSEventTraceEngine() {}

  public static void onClickEventEnter(View view, Object owner) {}

  public static void onClickEventExit() {}

  public static void onItemClickEnter(View view, int position, Object owner) {}

  public static void onItemClickExit() {}

  public static void onPageSelectedEnter(int position, Object owner) {}

  public static void onPageSelectedExit() {}
}
