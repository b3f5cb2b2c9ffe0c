/*
 * Builds the update download's progress dialog and stores its views and the wrapping ActionDialog
 * on the listener. UpdateProgressRunnable later moves and dismisses those views, so this runnable
 * must run before any progress update reads them.
 */
package com.dorvinia.lizhifm.util;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.ActionDialog;

/** Shows the download's progress dialog over the screen; it can't be backed out of. */
final class ShowProgressDialogRunnable implements Runnable
{
  final UpdateVersionUtil.DownloadProgressListener listener;
  final UpdateVersionUtil versionUtil;

  ShowProgressDialogRunnable(UpdateVersionUtil.DownloadProgressListener listener, UpdateVersionUtil updateVersionUtil)
  {
    this.listener = listener;
    this.versionUtil = updateVersionUtil;
  }

  @Override
  public final void run()
  {
    View view = View.inflate(this.versionUtil.activity, R.layout.dialog_update_progress, null);
    this.listener.titleText = (TextView)view.findViewById(R.id.update_title);
    this.listener.messageText = (TextView)view.findViewById(R.id.update_message);
    this.listener.progressBar = (ProgressBar)view.findViewById(R.id.update_progress);
    this.listener.percentText = (TextView)view.findViewById(R.id.update_percent);
    // The title puts the app name into notification_downloading_title, and the message shows the
    // version name being downloaded.
    this.listener.titleText.setText(this.versionUtil.activity.getString(R.string.notification_downloading_title, new Object[] { this.versionUtil.activity.getString(R.string.app_name) }));
    this.listener.messageText.setText(this.listener.versionName);
    Dialog dialog = new Dialog(this.versionUtil.activity);
    dialog.setContentView(view);
    this.listener.dialog = new ActionDialog(this.versionUtil.activity, dialog);
    this.listener.dialog.setCancelable(false);
    this.listener.dialog.show();
  }
}
