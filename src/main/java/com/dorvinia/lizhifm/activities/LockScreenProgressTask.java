/*
 * Timer callback that reads the player's position and duration on each tick and pushes them to the
 * lock screen.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Refreshes the lock screen's times and bar from the player (milliseconds shown as seconds). */
final class LockScreenProgressTask implements TimerCallback {
  private final LockScreenActivity activity;

  LockScreenProgressTask(LockScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTick() {
    int position = AppComponents.getPlayer().getPosition();
    int duration = AppComponents.getPlayer().getDuration();
    activity.setCurrentTime(position / 1000f);
    activity.setTotalTime(duration / 1000f);
    // 1f makes the division floating point: position 30000 of 120000 gives 0.25, where integer
    // division would give 0.
    activity.setProgressValue(1f * position / duration);
  }
}
