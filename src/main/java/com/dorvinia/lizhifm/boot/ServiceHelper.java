/*
 * Stores, under each service name, the wall-clock time in milliseconds of its last markStarted
 * call; apply writes asynchronously.
 */
package com.dorvinia.lizhifm.boot;

import android.content.Context;

/** Notes when each of the app's services was last started. */
public final class ServiceHelper {
  public static void markStarted(Context context, String serviceName) {
    context.getSharedPreferences("service_helper", Context.MODE_PRIVATE).edit()
        .putLong(serviceName, System.currentTimeMillis()).apply();
  }
}
