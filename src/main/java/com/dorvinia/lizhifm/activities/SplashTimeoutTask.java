package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Ends the splash when its delay is over. */
final class SplashTimeoutTask implements TimerCallback {
  final SplashActivity activity;

  SplashTimeoutTask(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTick() {
    activity.finish();
  }
}
