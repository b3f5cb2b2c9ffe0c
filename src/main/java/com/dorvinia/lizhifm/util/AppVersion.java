/*
 * Reports this build's version name from BuildConfig, the installed version code from the package
 * manager, and whether another package is installed.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.BuildConfig;

public final class AppVersion {
  public static String getVersion() {
    return BuildConfig.VERSION_NAME;
  }

  /** Whether the package (another app) is installed. */
  public static boolean isInstalled(String packageName) {
    // Installed means the package manager knows the name; a NameNotFoundException reads as not
    // installed.
    try {
      AppContextHolder.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** The installed app's version code (0 if the package can't be read). */
  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
