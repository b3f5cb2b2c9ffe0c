/*
 * Tells the version checker's updateListener that the check finished whenever the update dialog is
 * dismissed, however it closed.
 */
package com.dorvinia.lizhifm.util;

import android.app.Dialog;
import android.content.DialogInterface;

/** The update dialog has closed: the check is over. */
final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener
{
  final UpdateVersionUtil versionUtil;

  UpdateDialogDismissListener(UpdateVersionUtil updateVersionUtil, Dialog dialog)
  {
    this.versionUtil = updateVersionUtil;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // No listener may be set, hence the check.
    if (this.versionUtil.updateListener != null)
      this.versionUtil.updateListener.onUpdateFinished();
  }
}
