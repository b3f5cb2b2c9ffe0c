/*
 * Dismiss listener for the install dialog that reports the check as finished to
 * UpdateVersionUtil's listener, if one is set.
 */
package com.dorvinia.lizhifm.util;

import android.app.Dialog;
import android.content.DialogInterface;

/** The install dialog has closed: the check is over. */
final class InstallDialogDismissListener implements DialogInterface.OnDismissListener
{
  final UpdateVersionUtil versionUtil;

  InstallDialogDismissListener(UpdateVersionUtil updateVersionUtil, Dialog dialog)
  {
    this.versionUtil = updateVersionUtil;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // This runs on every dismissal, whichever way the dialog was closed.
    if (this.versionUtil.updateListener != null)
      this.versionUtil.updateListener.onUpdateFinished();
  }
}
