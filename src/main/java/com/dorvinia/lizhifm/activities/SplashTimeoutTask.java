/*
 * Timer callback that moves from the splash to the home screen when it fires.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Opens the home screen and ends the splash when its delay is over. */
final class SplashTimeoutTask implements TimerCallback {
  final SplashActivity activity;

  SplashTimeoutTask(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTick() {
    activity.startActivity(NavBarActivity.createIntent(activity, 0, false));
    // Finishing after the start keeps the splash out of the back stack.
    activity.finish();
  }
}
