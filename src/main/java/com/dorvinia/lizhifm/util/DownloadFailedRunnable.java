/*
 * Handles a failed update download: it takes a context from the progress listener's dialog,
 * dismisses that dialog, then shows a short failure toast.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;

import com.dorvinia.lizhifm.R;

/** The download failed: its progress dialog closes and says so. */
final class DownloadFailedRunnable implements Runnable
{
  final UpdateVersionUtil.DownloadProgressListener listener;

  DownloadFailedRunnable(UpdateVersionUtil.DownloadProgressListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    // The toast needs a context, and the dialog is the only source this runnable has.
    Context context = this.listener.dialog.dialog.getContext();
    this.listener.dialog.dismiss();
    NetworkErrorToaster.showShortToast(context, context.getString(R.string.notification_download_failed_msg));
  }
}
