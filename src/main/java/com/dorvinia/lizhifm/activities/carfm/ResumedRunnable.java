/*
 * Makes the same play-state update as the playing case but hides buffering; when several such
 * runnables are queued, the last one run decides the final look.
 */
package com.dorvinia.lizhifm.activities.carfm;

import android.view.View;

/** The player plays: the car screen hides buffering and shows the pause button. */
final class ResumedRunnable implements Runnable {
  private final CarFMActivity activity;

  ResumedRunnable(CarFMActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    CarFMActivity.setBufferingVisibility(activity, View.GONE);
    activity.updatePlayState(true);
  }
}
