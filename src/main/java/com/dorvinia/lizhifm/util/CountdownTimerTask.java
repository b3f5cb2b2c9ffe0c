/*
 * Timer task that sends message 0 to the SleepTimer's current countdown handler.
 */
package com.dorvinia.lizhifm.util;

import java.util.TimerTask;

/** Sends each second's tick of the sleep timer to its handler. */
final class CountdownTimerTask extends TimerTask {
  private final SleepTimer timer;

  CountdownTimerTask(SleepTimer timer) {
    this.timer = timer;
  }

  @Override
  public void run() {
    // The field is read once, so clearing it after the null check can't cause a send on null.
    CountdownHandler handler = timer.countdownTask;
    if (handler != null) {
      handler.sendEmptyMessage(0);
    }
  }
}
