package com.dorvinia.lizhifm.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * Hears the screen go on and off (and the keyguard go away) while the player service runs; the
 * player's lock screen follows these.
 */
public class ScreenOnOrOffReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug("ScreenOnOrOffReceiver action = %s", intent.getAction());
  }
}
