/*
 * Base of the start-up profiles for each process: it keeps the application for subclasses,
 * requires onCreate, and treats configuration changes as a no-op unless a subclass overrides it.
 */
package com.dorvinia.lizhifm.profile;

import android.app.Application;

/** What one of the app's processes sets up when it starts. */
public abstract class ProcessProfile {
  protected final Application application;

  protected ProcessProfile(Application application) {
    this.application = application;
  }

  public abstract void onCreate();

  public void onConfigurationChanged() {
  }
}
