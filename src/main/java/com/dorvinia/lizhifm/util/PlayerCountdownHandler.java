/*
 * Handles each sleep-timer tick on the main thread, working on SleepTimer's shared fields.
 */
package com.dorvinia.lizhifm.util;

import android.os.Message;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.util.storage.TimerPrefs;

/**
 * Each tick works out the time left and tells the listeners; when none is left the timer ends and
 * a playing player is paused.
 */
final class PlayerCountdownHandler extends CountdownHandler {
  private final SleepTimer timer;

  PlayerCountdownHandler(SleepTimer timer, int position) {
    this.timer = timer;
  }

  @Override
  public void handleMessage(Message msg) {
    // A tick that reaches a handler which is no longer the timer's current one is dropped, so a
    // replaced countdown can't end playback.
    if (timer.countdownTask != this) {
      return;
    }
    timer.refreshRemaining();
    if (timer.remainingMillis <= 0) {
      timer.cancelTimer();
      // Clamped to 0 so listeners never see a negative time.
      timer.remainingMillis = 0;
      TimerPrefs.saveTimerState(0, 0, 0);
      int state = AppComponents.getPlayer().getState();
      if (state == 0 || state == 2 || state == 3) {
        AppComponents.getPlayer().playOrPause();
      }
    }
    timer.notifyListeners();
  }
}
