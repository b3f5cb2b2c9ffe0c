/*
 * Builds the player notification from RemoteViews: texts from the playing data, a play or pause
 * icon from the state, and a service pending intent for each button. The notification is ongoing
 * only while playing, so it can be swiped away when paused.
 */
package com.dorvinia.lizhifm.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.RemoteViewsClickService;
import com.dorvinia.lizhifm.model.PlayingProgramData;

/** The player's notification: the program, and previous, play/pause, next and close buttons. */
public final class NotificationUtil {
  /** Public states 0, 2 and 3 are playing (the button pauses); others show play. */
  public static Notification buildPlayerNotification(Context context, PlayingProgramData data, int state) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_player);
    // Null data or a null name shows empty text.
    views.setTextViewText(R.id.noti_title, data != null && data.programName != null ? data.programName : "");
    views.setTextViewText(R.id.noti_radio, data != null && data.radioName != null ? data.radioName : "");
    // These are the same playing states that the sleep timer checks before pausing.
    boolean playing = state == 0 || state == 2 || state == 3;
    views.setImageViewResource(R.id.noti_btn_play,
        playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    setButtons(context, views, R.id.noti_btn_rwd, R.id.noti_btn_play, R.id.noti_btn_fwd, R.id.noti_btn_close);
    return new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContent(views)
        .setOngoing(playing).build();
  }

  /** Each button tells RemoteViewsClickService its id (the notification's and the widget's). */
  public static void setButtons(Context context, RemoteViews views, int... buttons) {
    for (int id : buttons) {
      Intent intent = new Intent(context, RemoteViewsClickService.class).putExtra("id", id);
      // The view id doubles as the request code, so each button keeps its own PendingIntent
      // instead of all buttons sharing one. FLAG_UPDATE_CURRENT refreshes the extra when an intent
      // is reused.
      views.setOnClickPendingIntent(id, PendingIntent.getService(context, id, intent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
  }
}
