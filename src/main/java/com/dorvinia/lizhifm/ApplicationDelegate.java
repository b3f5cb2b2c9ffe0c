/*
 * Base for the app's start-up logic, holding the platform Application and offering lifecycle
 * hooks.
 */
package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.res.Configuration;

/**
 * The app's logic behind the platform's Application: {@link RadioApplication} creates one and
 * forwards its lifecycle calls to it.
 */
public abstract class ApplicationDelegate {
  protected final Application application;

  public ApplicationDelegate(Application application) {
    this.application = application;
  }

  /**
   * Does nothing here; subclasses override what they need.
   */
  public void onCreate() {
  }

  public void onConfigurationChanged(Configuration configuration) {
  }
}
