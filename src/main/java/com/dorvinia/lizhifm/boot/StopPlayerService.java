/*
 * Started through its own PendingIntent. It calls playOrPause only when the player state is 0, 2
 * or 3, so that call pauses rather than starts. It then resets the saved timer and stops itself at
 * once.
 */
package com.dorvinia.lizhifm.boot;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.util.storage.TimerPrefs;

/** The sleep timer's alarm: pauses the play when it is on, and clears the timer. */
public class StopPlayerService extends Service {
  public static PendingIntent getPendingIntent(Context context) {
    // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so
    // scheduling or cancelling it again replaces the earlier one.
    return PendingIntent.getService(context, 0, new Intent(context, StopPlayerService.class),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    int state = AppComponents.getPlayer().getState();
    if (state == 0 || state == 2 || state == 3) {
      AppComponents.getPlayer().playOrPause();
    }
    TimerPrefs.saveTimerState(0, 0, 0);
    stopSelf();
    // If the process is killed, the system does not restart this service.
    return START_NOT_STICKY;
  }
}
