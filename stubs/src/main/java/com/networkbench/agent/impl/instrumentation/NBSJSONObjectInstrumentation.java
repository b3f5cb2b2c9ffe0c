// Stands in for the NetworkBench (Tingyun) APM SDK's JSONObject wrapper (NBSJSONObjectInstrumentation).
// A plain stand-in: each call is the plain org.json call, nothing is monitored.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/** JSONObject wrapper; does the plain org.json calls. */
public final class NBSJSONObjectInstrumentation {
  private NBSJSONObjectInstrumentation() {}

  /** new JSONObject(s); throws on bad or null input. */
  public static JSONObject init(String s) throws JSONException {
    return new JSONObject(s);
  }

  public static String toString(JSONObject o) {
    return o.toString();
  }
}
