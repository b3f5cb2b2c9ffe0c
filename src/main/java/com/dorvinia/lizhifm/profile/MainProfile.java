/*
 * Sets up the main process: it initializes the shared component registry and then the image
 * loader, both with the application held by the base profile.
 */
package com.dorvinia.lizhifm.profile;

import android.app.Application;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.image.loader.ImageLoader;

/** The main (UI) process: opens the registry's storages and services. */
public final class MainProfile extends ProcessProfile {
  public static String PROCESS_NAME = "com.dorvinia.lizhifm";

  public MainProfile(Application application) {
    super(application);
  }

  @Override
  public void onCreate() {
    AppComponents.init(application);
    ImageLoader.init(application);
  }
}
