/*
 * Asks the activity manager for the most recent running task and reports the class of its top
 * activity; the instance itself holds nothing.
 */
package com.dorvinia.lizhifm.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/** The app's task as the system reports it. */
public final class ActivityStack {
  private static final ActivityStack instance = new ActivityStack();

  public static ActivityStack getInstance() {
    return instance;
  }

  /** The class name of the activity on top of this app's task, or null when there is none. */
  public static String getTopActivityName(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Asks for at most one task, the most recent. A null or empty list, or a missing top activity,
    // gives null.
    List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
    if (tasks == null || tasks.isEmpty()) {
      return null;
    }
    ComponentName top = tasks.get(0).topActivity;
    return top == null ? null : top.getClassName();
  }
}
