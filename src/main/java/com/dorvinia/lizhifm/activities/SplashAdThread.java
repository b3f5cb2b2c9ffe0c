/*
 * Runs the ad refresh off the main thread, and asks the splash to load the ad only after the
 * refresh returns.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.splash.SplashAdManager;

/** Fetches the current splash ad from the server, then has the splash load it. */
final class SplashAdThread extends Thread {
  final SplashActivity activity;

  SplashAdThread(SplashActivity activity) {
    super("splash-ad");
    this.activity = activity;
  }

  @Override
  public void run() {
    SplashAdManager.refreshAd();
    activity.postLoadAd();
  }
}
