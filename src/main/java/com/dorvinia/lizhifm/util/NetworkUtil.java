/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected, and
 * whether by Wi-Fi or mobile. It also names the network type and the mobile operator. Every check
 * treats a missing service or no active network as offline, so none of them throws in those cases.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.AppContextHolder;

/** Whether the device is online, and how. */
public final class NetworkUtil {

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    NetworkInfo info = activeNetwork(context);
    // Only the active network counts, so a connected Wi-Fi that is not active gives false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isMobileConnected(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
  }

  /** The mobile operator's name, "" when there is none. */
  public static String getOperatorName() {
    TelephonyManager manager = (TelephonyManager) AppContextHolder.getAppContext()
        .getSystemService(Context.TELEPHONY_SERVICE);
    String name = manager == null ? null : manager.getNetworkOperatorName();
    // A missing TelephonyManager or a null name from it both become "".
    return name == null ? "" : name;
  }

  /** The active network's type ("WIFI", "MOBILE"), "" when offline. */
  public static String getNetworkTypeName() {
    NetworkInfo info = activeNetwork(AppContextHolder.getAppContext());
    return info == null ? "" : info.getTypeName();
  }

  /**
   * Every check uses this lookup; the public checks use their context argument only here.
   */
  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }
}
