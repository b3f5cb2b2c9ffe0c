package com.dorvinia.lizhifm.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Intent;

import com.dorvinia.lizhifm.model.PlayingProgramData;

/** The 4x1 home screen player widget; the player service tells it the program and state. */
public class Player4_1Widget extends AppWidgetProvider {
  public static final String ACTION_UPDATE = "com.dorvinia.lizhifm.widget.PLAYER_UPDATE";

  public static Intent buildUpdateIntent(PlayingProgramData data, int state) {
    Intent intent = new Intent(ACTION_UPDATE);
    intent.putExtra("data", data);
    intent.putExtra("state", state);
    return intent;
  }
}
