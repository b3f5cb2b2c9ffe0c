/*
 * Static helpers over Android system services: a running-process lookup through ActivityManager,
 * the device's ANDROID_ID, the wall-clock time and the external storage state.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.util.List;

/** Device and process facts the storages and the start read. */
public final class StorageUtil {

  /** Whether this app's process with the given suffix (such as ":push") is running. */
  public static boolean isProcessRunning(Context context, String suffix) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    // getRunningAppProcesses can return null, and that case counts as not running.
    if (processes == null) {
      return false;
    }
    // The full process name must match exactly, for example the package name plus ":push". An
    // empty suffix checks the process named after the package itself.
    String name = context.getPackageName() + suffix;
    for (ActivityManager.RunningAppProcessInfo info : processes) {
      if (name.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  public static String getDeviceId(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // When no ANDROID_ID is set this returns an empty string, so callers need no null check.
    return id == null ? "" : id;
  }

  public static long currentTime() {
    return System.currentTimeMillis();
  }

  public static boolean isExternalStorageAvailable() {
    // Only the read-write mounted state counts; MEDIA_MOUNTED_READ_ONLY returns false.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
