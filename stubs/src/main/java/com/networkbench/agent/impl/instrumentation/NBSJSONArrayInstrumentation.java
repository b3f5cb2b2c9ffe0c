// Stands in for the NetworkBench (Tingyun) APM SDK's JSONArray wrapper (NBSJSONArrayInstrumentation).
// A plain stand-in: each call is the plain org.json call, nothing is monitored.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

/** JSONArray wrapper; does the plain org.json calls. */
public final class NBSJSONArrayInstrumentation {
  private NBSJSONArrayInstrumentation() {}

  /** new JSONArray(s); throws on bad or null input. */
  public static JSONArray init(String s) throws JSONException {
    return new JSONArray(s);
  }

  public static String toString(JSONArray a) {
    return a.toString();
  }
}
