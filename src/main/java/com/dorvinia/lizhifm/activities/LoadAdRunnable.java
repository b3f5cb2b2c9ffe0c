/*
 * Calls the splash's loadAd on whichever thread runs it; the caller decides which.
 */
package com.dorvinia.lizhifm.activities;

/** Loads the splash ad on the main thread. */
final class LoadAdRunnable implements Runnable {
  final SplashActivity activity;

  LoadAdRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.loadAd();
  }
}
