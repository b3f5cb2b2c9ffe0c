/*
 * Opens UpdateVersionUtil's install dialog for the notifier's finished APK, using the notifier's
 * path, version and title.
 */
package com.dorvinia.lizhifm.util;

import java.io.File;

/** A download made without notifications has finished: the install dialog offers it. */
final class InstallPromptRunnable implements Runnable
{
  final UpdateVersionUtil.DownloadNotifier notifier;
  final UpdateVersionUtil versionUtil;

  InstallPromptRunnable(UpdateVersionUtil.DownloadNotifier notifier, UpdateVersionUtil updateVersionUtil)
  {
    this.notifier = notifier;
    this.versionUtil = updateVersionUtil;
  }

  @Override
  public final void run()
  {
    // The file is rebuilt from the absolute path that the download was given.
    this.versionUtil.showInstallDialog(new File(this.notifier.apkPath), this.notifier.version, this.notifier.title);
  }
}
