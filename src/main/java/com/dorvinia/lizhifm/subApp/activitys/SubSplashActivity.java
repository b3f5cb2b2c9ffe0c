/*
 * Shows the splash layout and runs the sub app's startup once. It then starts a 2000 ms timer
 * whose tick opens the sub home and finishes the splash, so back does not return to it.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;
import com.dorvinia.lizhifm.subApp.util.SubAppStartup;

/** The launch screen in sub-app mode: the sub app's start, two seconds, then the sub home. */
public final class SubSplashActivity extends BaseActivity implements TimerCallback {
  /**
   * The timer calls back into this activity, which is its TimerCallback.
   */
  private final RepeatTimer delayTimer = new RepeatTimer(this, false);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_splash, false);
    SubAppStartup.start();
    delayTimer.start(2000);
  }

  @Override
  public void onTick() {
    startActivity(SubMainActivity.newIntent(this));
    finish();
  }
}
