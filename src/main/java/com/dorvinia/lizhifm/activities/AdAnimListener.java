/*
 * Animation listener that reveals a view as its animation begins.
 */
package com.dorvinia.lizhifm.activities;

import android.view.View;
import android.view.animation.Animation;

/** Shows the ad image once its fade-in starts. */
final class AdAnimListener implements Animation.AnimationListener {
  final SplashActivity activity;
  final View view;

  AdAnimListener(SplashActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Made visible at the start, so the view stays hidden before the fade and shows from its first
    // frame; end and repeat do nothing.
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
