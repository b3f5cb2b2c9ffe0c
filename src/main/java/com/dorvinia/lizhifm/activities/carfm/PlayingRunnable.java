/*
 * Lets the player-state change be posted to the car screen. Like the resumed case it passes true
 * to updatePlayState, but it leaves the buffering view visible.
 */
package com.dorvinia.lizhifm.activities.carfm;

import android.view.View;

/** The player started (or is buffering): the car screen shows buffering and the pause button. */
final class PlayingRunnable implements Runnable {
  private final CarFMActivity activity;

  PlayingRunnable(CarFMActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    CarFMActivity.setBufferingVisibility(activity, View.VISIBLE);
    activity.updatePlayState(true);
  }
}
