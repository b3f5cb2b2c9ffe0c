/*
 * Wraps Toast for short and long messages and maps a scene failure to one of two messages.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.widget.Toast;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.NetworkScene;

/** Short messages to the user: plain toasts and a scene's failure. */
public final class NetworkErrorToaster {

  public static void showLongToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  public static void showShortToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  /** Says why a scene failed: no connection, or a server that could not answer. */
  public static void showNetworkError(Context context, int errType, int errCode, NetworkScene scene) {
    // ERR_TYPE_NETWORK gives network_error; every other errType gives server_error.
    int text = errType == NetworkScene.ERR_TYPE_NETWORK ? R.string.network_error : R.string.server_error;
    showShortToast(context, context.getString(text));
  }
}
