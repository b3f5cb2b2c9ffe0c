/*
 * schedule sets an inexact repeating RTC alarm that broadcasts to this receiver. Each broadcast
 * posts an auto-cancelling notification that opens EntryPointActivity.
 */
package com.dorvinia.lizhifm.boot;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.EntryPointActivity;

/**
 * The timing push: an alarm that comes back at the interval scheduled, in the push process, and
 * invites the user back with a notification that opens the app.
 */
public class TimingPushReceiver extends BroadcastReceiver {
  public static void schedule(Context context, long interval) {
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The same request code and intent are used each time, so a later schedule call replaces the
    // earlier alarm instead of adding one.
    PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, TimingPushReceiver.class),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The first alarm fires one interval from now, then about once per interval: with 3600000 it
    // fires after an hour, then hourly. RTC does not wake the device, and inexact timing lets the
    // system batch alarms.
    alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, intent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    PendingIntent open = PendingIntent.getActivity(context, 0, EntryPointActivity.createIntent(context),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The string resource id doubles as the notification id, so each new push replaces the
    // previous notification instead of stacking.
    Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.notify_icon)
        .setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.timing_push_text))
        .setContentIntent(open).setAutoCancel(true).build();
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.timing_push_text, notification);
  }
}
