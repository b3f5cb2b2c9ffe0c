/*
 * Click handler that passes its fixed APK file to UpdateVersionUtil.startInstall, whichever button
 * index it receives.
 */
package com.dorvinia.lizhifm.util;

import android.content.DialogInterface;

import java.io.File;

/** "Install now" in the install dialog: opens the installer on the downloaded APK. */
final class ConfirmInstallClickListener implements DialogInterface.OnClickListener
{
  final UpdateVersionUtil versionUtil;
  final File apkFile;

  ConfirmInstallClickListener(UpdateVersionUtil updateVersionUtil, File apkFile)
  {
    this.versionUtil = updateVersionUtil;
    this.apkFile = apkFile;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.versionUtil.startInstall(this.apkFile);
  }
}
