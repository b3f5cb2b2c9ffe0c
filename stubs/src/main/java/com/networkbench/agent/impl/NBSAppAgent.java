// Stands in for the NetworkBench (Tingyun) APM SDK (NBSAppAgent). A plain stand-in: nothing is
// monitored or sent, set-up calls are logged with android.util.Log at debug level.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

/** APM agent set-up; logged and dropped. */
public final class NBSAppAgent {
  private static final String TAG = "NBSAppAgent";

  private NBSAppAgent() {}

  public static NBSAppAgent setLicenseKey(String licenseKey) {
    return new NBSAppAgent();
  }

  public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
    return this;
  }

  public void start(Context context) {
    Log.d(TAG, "start");
  }

  public static void setUserCrashMessage(String key, String value) {
    Log.d(TAG, "setUserCrashMessage " + key + "=" + value);
  }
}
