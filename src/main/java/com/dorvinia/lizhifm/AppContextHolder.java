/*
 * Holds the application Context and its package name in static fields, so any code can reach them
 * without passing a reference around. setAppContext must run before getSharedPreferences or
 * getProcessName, because both use the stored context. Until then the package name keeps its
 * default value, and that value also names the preferences file.
 */
package com.dorvinia.lizhifm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class AppContextHolder {
  private static Context appContext;
  private static String packageName = "com.dorvinia.lizhifm";

  public static void setAppContext(Context context) {
    appContext = context;
    packageName = context.getPackageName();
    Logger.info("setup application context for package: %s", packageName);
  }

  public static Context getAppContext() {
    return appContext;
  }
  
  public static String getPackageName() {
    return packageName;
  }

  public static String getPreferencesName() {
    // For the package com.dorvinia.lizhifm this gives com.dorvinia.lizhifm_preferences.
    return packageName + "_preferences";
  }

  public static SharedPreferences getSharedPreferences() {
    return appContext.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
  }

  // Returns null when the current process is not among the running processes.
  public static String getProcessName() {
    int pid = android.os.Process.myPid();
    ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
      if (info.pid == pid) {
        return info.processName;
      }
    }
    return null;
  }
}
