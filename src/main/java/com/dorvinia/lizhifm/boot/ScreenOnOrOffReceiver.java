/*
 * Opens the lock screen activity when the screen turns off during playback. A flag in
 * multi-process SharedPreferences lets the service's process see whether the lock screen is
 * already showing.
 */
package com.dorvinia.lizhifm.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.dorvinia.lizhifm.activities.LockScreenActivity;
import com.dorvinia.lizhifm.audioengine.AudioEnginePlayer;
import com.dorvinia.lizhifm.audioengine.MediaPlayerService;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * Hears the screen go on and off (and the keyguard go away) while the player service runs: when the
 * screen goes off while a program plays (states 0, 2, 3), the lock screen is opened, unless it is
 * up already. The lock screen runs in the UI process and says whether it is up through
 * setLockScreenActive, kept where both processes read it.
 */
public class ScreenOnOrOffReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug("ScreenOnOrOffReceiver action = %s", intent.getAction());
    // Only ACTION_SCREEN_OFF acts; other actions are just logged. The flag defaults to false, so
    // if it was never written the lock screen opens.
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && isPlaying()
        && !preferences(context).getBoolean("lock_screen_active", false)) {
      Intent lockScreen = new Intent(context, LockScreenActivity.class);
      // NEW_TASK is needed because a receiver's context is not an activity.
      lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(lockScreen);
    }
  }

  public static void setLockScreenActive(Context context, boolean active) {
    // commit writes synchronously, so the value is stored before this returns and the other
    // process can read it.
    preferences(context).edit().putBoolean("lock_screen_active", active).commit();
  }

  @SuppressWarnings("deprecation")
  private static SharedPreferences preferences(Context context) {
    // MODE_MULTI_PROCESS makes this reload the file when another process has changed it; the mode
    // is deprecated, hence the suppression.
    return context.getSharedPreferences("lock_screen", Context.MODE_MULTI_PROCESS);
  }

  private static boolean isPlaying() {
    AudioEnginePlayer player = MediaPlayerService.getPlayerController();
    try {
      // With no player controller the state counts as 1, which is not in the playing set, so
      // nothing opens.
      int state = player != null ? player.getState() : 1;
      return state == 0 || state == 2 || state == 3;
    } catch (RemoteException e) {
      return false;
    }
  }
}
