/*
 * Stops the media player service through the given context, so it can be called where no activity
 * is at hand.
 */
package com.dorvinia.lizhifm.activities;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.audioengine.MediaPlayerService;

/** Leaves the app from outside its screens (the notification): the player service is stopped. */
public final class ExitHelper {
  public static void exit(Context context) {
    context.stopService(new Intent(context, MediaPlayerService.class));
  }
}
