/*
 * Passes false to updatePlayState and hides buffering; it is the only one of the three car
 * runnables that turns the play state off.
 */
package com.dorvinia.lizhifm.activities.carfm;

import android.view.View;

/** The player stopped or paused: the car screen shows the play button. */
final class StoppedRunnable implements Runnable {
  private final CarFMActivity activity;

  StoppedRunnable(CarFMActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    CarFMActivity.setBufferingVisibility(activity, View.GONE);
    activity.updatePlayState(false);
  }
}
