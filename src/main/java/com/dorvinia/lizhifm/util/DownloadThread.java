/*
 * Background thread that downloads the APK for a version into the app's download path, choosing
 * which callback reports the progress.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.AppComponents;

import java.io.File;

/**
 * Downloads a new version into the download folder. A forced update on a screen shows its progress
 * in a dialog; otherwise it shows in the notification, or, with the server's dialog flag, not at all
 * until the install dialog offers the finished download.
 */
final class DownloadThread extends Thread
{
  final UpdateVersionUtil versionUtil;
  final String version;
  final String url;
  final String info;
  final int dialogFlag;

  DownloadThread(UpdateVersionUtil updateVersionUtil, String version, String url, String info, int dialogFlag)
  {
    this.versionUtil = updateVersionUtil;
    this.version = version;
    this.url = url;
    this.info = info;
    this.dialogFlag = dialogFlag;
  }

  @Override
  public final void run()
  {
    // The file name is derived from the version by UpdateVersionUtil.apkFileName.
    File apkFile = new File(AppComponents.getDownloadPath(), UpdateVersionUtil.apkFileName(this.version));
    FileUtils.DownloadCallback callback;
    // updateType 17 with a non-null activity selects the dialog listener. Any other type, or no
    // activity, selects the notifier, which also receives the info text and whether dialogFlag
    // equals 1.
    if ((this.versionUtil.updateType == 17) && (this.versionUtil.activity != null))
      callback = this.versionUtil.new DownloadProgressListener(this.url, this.version);
    else
      callback = this.versionUtil.new DownloadNotifier(this.url, apkFile.getAbsolutePath(), this.dialogFlag == 1, this.info, this.version, this.versionUtil.updateType);
    // This call blocks, and it runs on this thread.
    FileUtils.download(this.url, apkFile, callback);
  }
}
