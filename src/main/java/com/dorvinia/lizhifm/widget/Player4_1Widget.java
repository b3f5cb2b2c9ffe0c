/*
 * buildUpdateIntent packs a program and a play state into a broadcast. On that action alone,
 * onReceive rebuilds the whole widget layout and pushes it to every placed instance of this
 * widget. Any other broadcast gets only AppWidgetProvider's own handling.
 */
package com.dorvinia.lizhifm.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.util.NotificationUtil;

/**
 * The 4x1 home screen player widget; the player service tells it the program and state, a tap
 * opens the app, and its play/pause and next buttons drive the player (RemoteViewsClickService).
 */
public class Player4_1Widget extends AppWidgetProvider {
  /**
   * The broadcast action that buildUpdateIntent sets and onReceive matches.
   */
  public static final String ACTION_UPDATE = "com.dorvinia.lizhifm.widget.PLAYER_UPDATE";

  public static Intent buildUpdateIntent(PlayingProgramData data, int state) {
    Intent intent = new Intent(ACTION_UPDATE);
    intent.putExtra("data", data);
    intent.putExtra("state", state);
    return intent;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The base class still handles the standard widget broadcasts first.
    super.onReceive(context, intent);
    if (ACTION_UPDATE.equals(intent.getAction())) {
      PlayingProgramData data = intent.getParcelableExtra("data");
      // A missing state defaults to 1, which counts as paused below.
      int state = intent.getIntExtra("state", 1);
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_player);
      // With no program, the app name fills the title and the radio line is blank.
      views.setTextViewText(R.id.widget_program_name, data == null ? context.getString(R.string.app_name) : data.programName);
      views.setTextViewText(R.id.widget_radio_name, data == null ? "" : data.radioName);
      // States 0, 2 and 3 are playing, as everywhere in the app.
      boolean playing = state == 0 || state == 2 || state == 3;
      views.setTextViewText(R.id.widget_play_state, context.getString(playing ? R.string.widget_playing : R.string.widget_paused));
      views.setImageViewResource(R.id.widget_play_or_pause_btn,
          playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
      // The buttons are wired on every update, since each RemoteViews here is built fresh.
      NotificationUtil.setButtons(context, views, R.id.widget_play_or_pause_btn, R.id.widget_fwd_btn);
      views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0,
          EntryPointActivity.createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      // All placed widgets receive the same views, so they all show the same program.
      manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, Player4_1Widget.class)), views);
    }
  }
}
