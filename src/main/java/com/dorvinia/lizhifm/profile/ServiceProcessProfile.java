/*
 * Sets up the process named by the package name plus ":player". Unlike the main process, it
 * initializes only the component registry and not the image loader.
 */
package com.dorvinia.lizhifm.profile;

import android.app.Application;

import com.dorvinia.lizhifm.AppComponents;

/** The player's process: it needs the registry's storages too. */
public final class ServiceProcessProfile extends ProcessProfile {
  public static String PROCESS_NAME = "com.dorvinia.lizhifm:player";

  public ServiceProcessProfile(Application application) {
    super(application);
  }

  @Override
  public void onCreate() {
    AppComponents.init(application);
  }
}
