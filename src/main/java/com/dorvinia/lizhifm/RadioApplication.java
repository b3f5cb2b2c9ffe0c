/*
 * Platform application that builds the app's delegate after its own setup and passes configuration
 * changes on to it.
 */
package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.res.Configuration;

/** The manifest's application class: it creates {@link LizhiApplication} and forwards to it. */
public class RadioApplication extends Application {
  private LizhiApplication delegate;

  @Override
  public void onCreate() {
    super.onCreate();
    // Made after super.onCreate, so the delegate sees a set-up Application.
    delegate = new LizhiApplication(this);
    delegate.onCreate();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    delegate.onConfigurationChanged(newConfig);
  }
}
