/*
 * Counts resumed activities through the application's lifecycle callbacks and keeps isForeground
 * true while the count is above zero.
 */
package com.dorvinia.lizhifm.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppContextHolder;

/** Whether one of the app's activities is in the foreground (resumed). */
public final class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {
  private static AppForegroundMonitor instance;
  public boolean isForeground;
  private int resumed;

  /**
   * The first call creates and registers the instance, so only resumes and pauses after that are
   * counted; the app context must be an Application.
   */
  public static synchronized AppForegroundMonitor getInstance() {
    if (instance == null) {
      instance = new AppForegroundMonitor();
      ((Application) AppContextHolder.getAppContext()).registerActivityLifecycleCallbacks(instance);
    }
    return instance;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumed++;
    isForeground = true;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    resumed--;
    // A count rather than a flag: when two activities are resumed at once, pausing one keeps
    // isForeground true.
    isForeground = resumed > 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
