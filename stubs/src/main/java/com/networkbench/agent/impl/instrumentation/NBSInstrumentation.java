// Stands in for the NetworkBench (Tingyun) APM SDK's URL connection wrapper (NBSInstrumentation).
// A plain stand-in: the connection is handed back unchanged, nothing is monitored.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/** URL connection wrapper; returns the connection it is given. */
public final class NBSInstrumentation {
  private NBSInstrumentation() {}

  public static URLConnection openConnection(URLConnection connection) {
    return connection;
  }
}
