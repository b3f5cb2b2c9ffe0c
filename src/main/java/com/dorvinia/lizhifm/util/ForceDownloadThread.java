/*
 * Background thread that downloads a url into a file chosen by the caller, always reporting
 * through a DownloadNotifier with the dialog flag off and no info text.
 */
package com.dorvinia.lizhifm.util;

import java.io.File;

/** Downloads the new version the user asked for (or a forced one) into the given file, with the notification. */
final class ForceDownloadThread extends Thread
{
  final UpdateVersionUtil versionUtil;
  final String url;
  final String version;
  final File apkFile;

  ForceDownloadThread(UpdateVersionUtil updateVersionUtil, String url, String version, File apkFile)
  {
    this.versionUtil = updateVersionUtil;
    this.url = url;
    this.version = version;
    this.apkFile = apkFile;
  }

  @Override
  public final void run()
  {
    // Unlike DownloadThread, it never picks the progress dialog; updateType is only passed through
    // to the notifier.
    FileUtils.download(this.url, this.apkFile, this.versionUtil.new DownloadNotifier(this.url, this.apkFile.getAbsolutePath(), false, null, this.version, this.versionUtil.updateType));
  }
}
