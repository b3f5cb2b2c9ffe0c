package com.dorvinia.lizhifm.boot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The timing push: an alarm that comes back at the interval scheduled. */
public class TimingPushReceiver extends BroadcastReceiver {
  public static void schedule(Context context, long interval) {
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, TimingPushReceiver.class),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, intent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
