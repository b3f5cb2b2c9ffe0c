/*
 * Holds the lock screen and, when run, calls stop on its timer field directly.
 */
package com.dorvinia.lizhifm.activities;

/** After the lock screen is gone, its progress timer is stopped for good (a late start may follow onDestroy). */
final class LockScreenCleanupRunnable implements Runnable {
  private final LockScreenActivity activity;

  LockScreenCleanupRunnable(LockScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.timer.stop();
  }
}
