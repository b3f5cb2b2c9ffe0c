// Stands in for the Tencent Open SDK (com.tencent.open.utils.SystemUtils): which version of an app
// (the QQ client) is installed.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemUtils {
  /** The installed package's version name, or null when it is not installed. */
  public static String getAppVersionName(Context context, String packageName) {
    try {
      return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /** Whether the QQ client app is installed. */
  public static boolean checkMobileQQ(Context context) {
    return getAppVersionName(context, "com.tencent.mobileqq") != null;
  }
}
