/*
 * Wraps an analytics event's id and data in an Intent for this service; when started with it, the
 * service passes both to com.k.a.a_2.a with the value 1, then stops.
 */
package com.dorvinia.lizhifm.modelstat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Hands analytics events (an id and their data) on to the analytics agent. */
public class CobubEventService extends Service {
  public static Intent buildEventIntent(Context context, String eventId, String data) {
    Intent intent = new Intent(context, CobubEventService.class);
    intent.putExtra("eventId", eventId);
    intent.putExtra("data", data);
    return intent;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      com.k.a.a_2.a(this, intent.getStringExtra("eventId"), intent.getStringExtra("data"), 1);
    }
    // stopSelf with startId ends the service only when no later start is pending, and
    // START_NOT_STICKY keeps it from being recreated after a kill.
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}
