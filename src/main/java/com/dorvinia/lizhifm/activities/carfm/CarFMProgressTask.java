/*
 * A timer callback that calls the car screen's updateProgressText on every tick and keeps no state
 * of its own; the timer that runs it sets the refresh rate.
 */
package com.dorvinia.lizhifm.activities.carfm;

import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Refreshes the car screen's progress text. */
final class CarFMProgressTask implements TimerCallback {
  private final CarFMActivity activity;

  CarFMProgressTask(CarFMActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTick() {
    activity.updateProgressText();
  }
}
