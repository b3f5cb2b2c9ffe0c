/*
 * Receives the player's stat broadcasts and only writes their type and extras to the log; the type
 * reads as 0 when the extra is missing.
 */
package com.dorvinia.lizhifm.modelstat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/** Takes the player's stats (type 4: a play, type 5: a connection) and logs them. */
public class WatchDogPushReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    Logger.info("watchdog stat type = %s, extras = %s", intent.getIntExtra("type", 0), extras);
  }
}
