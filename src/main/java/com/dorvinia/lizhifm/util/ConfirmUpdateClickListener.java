/*
 * Click handler that posts an UpdateConfirmTask, carrying the update URL and version, to the
 * application's main handler instead of running it inside the click.
 */
package com.dorvinia.lizhifm.util;

import android.content.DialogInterface;

import com.dorvinia.lizhifm.LizhiApplication;

/** "Update now" in the update dialog: installs the version, or downloads it first, once the dialog has closed. */
final class ConfirmUpdateClickListener implements DialogInterface.OnClickListener
{
  final UpdateVersionUtil versionUtil;
  final String url;
  final String version;

  ConfirmUpdateClickListener(UpdateVersionUtil updateVersionUtil, String url, String version)
  {
    this.versionUtil = updateVersionUtil;
    this.url = url;
    this.version = version;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The task runs as a later main-thread message, after this callback has returned.
    LizhiApplication.mainHandler.post(new UpdateConfirmTask(this.versionUtil, this.url, this.version));
  }
}
