/*
 * Runs once per progress fraction, from 0 to 1, on the views that ShowProgressDialogRunnable
 * stored on the listener. At 1 it opens the installer on the downloaded APK.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.AppComponents;

import java.io.File;

/** Shows the download's progress; once it is whole, the dialog closes and the installer opens. */
final class UpdateProgressRunnable implements Runnable
{
  final UpdateVersionUtil.DownloadProgressListener listener;
  final float progress;

  UpdateProgressRunnable(UpdateVersionUtil.DownloadProgressListener listener, float progress)
  {
    this.listener = listener;
    this.progress = progress;
  }

  @Override
  public final void run()
  {
    // The percent is truncated; for example, 0.456 gives 45.
    int percent = (int)(100.0F * this.progress);
    this.listener.progressBar.setProgress(percent);
    this.listener.percentText.setText(percent + "%");
    if (this.progress >= 1.0F)
    {
      this.listener.dialog.dismiss();
      // The path is rebuilt from the download folder and the version name, so it must match the
      // name the download was saved under.
      File apkFile = new File(AppComponents.getDownloadPath(), UpdateVersionUtil.apkFileName(this.listener.versionName));
      this.listener.dialog.dialog.getContext().startActivity(UpdateVersionUtil.createInstallIntent(apkFile.getAbsolutePath()));
    }
  }
}
