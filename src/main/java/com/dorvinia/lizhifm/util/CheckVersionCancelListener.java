/*
 * Cancels the pending version check in the net scene queue, clears that task on the shared
 * UpdateVersionUtil, then tells its listener that the check has ended.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.AppComponents;

/** Backing out of the "checking" progress dialog drops the check; no answer follows, so the listener is told here. */
final class CheckVersionCancelListener implements Runnable
{
  final UpdateVersionUtil versionUtil;

  CheckVersionCancelListener(UpdateVersionUtil updateVersionUtil)
  {
    this.versionUtil = updateVersionUtil;
  }

  @Override
  public final void run()
  {
    AppComponents.getNetSceneQueue().cancel(this.versionUtil.updateTask);
    // Set to null after the cancel, so the cancelled task is no longer held.
    this.versionUtil.updateTask = null;
    if (this.versionUtil.updateListener != null)
      this.versionUtil.updateListener.onUpdateFinished();
  }
}
