/*
 * Maps the clicked item of the sleep timer dialog to SleepTimer.applyTimerSetting with a length in
 * milliseconds and the item's index.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The sleep timer dialog's choice: 10, 20, 30 or 60 minutes (items 0 to 3), the end of the program
 * (item 4), or no timer (item 5, shown while one runs).
 */
final class TimerOptionClickListener implements DialogInterface.OnClickListener {
  private static final int[] MINUTES = {10, 20, 30, 60};
  private final SleepTimer timer;
  private final Context context;

  TimerOptionClickListener(SleepTimer timer, Context context) {
    this.timer = timer;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which < MINUTES.length) {
      // For example, item 2 gives 30 * 60 * 1000 = 1800000 ms, passed with index 2.
      timer.applyTimerSetting(context, MINUTES[which] * 60 * 1000, which);
    } else if (which == MINUTES.length) {
      timer.applyTimerSetting(context, 0, which);
    } else {
      // Length -1 with index -1 stands for no timer; any item above 4 lands here.
      timer.applyTimerSetting(context, -1, -1);
    }
  }
}
