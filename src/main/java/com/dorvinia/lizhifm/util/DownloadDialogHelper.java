/*
 * Builds two kinds of dialog. One is a confirm dialog whose OK action records a new Download in
 * storage and hands it to the bound download service. The other is a share pop-up for an album or
 * a program through ShareManager. When no service is bound, the download stays in storage and the
 * service is restarted instead.
 */
package com.dorvinia.lizhifm.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.content.AlbumShareContent;
import com.dorvinia.lizhifm.share.content.ProgramShareContent;

/** The download dialog (asks whether to download a program, then queues it); a program's share pop-up. */
public final class DownloadDialogHelper {
  private DownloadDialogHelper() {
  }

  /** On OK the program is queued (a download the user asked for, from_type 0) and handed to the service. */
  public static void showDownloadDialog(Activity activity, final Program program,
      DownloadUtils.DownloadDialogListener listener) {
    new ActionDialog(activity, DialogBuilder.createConfirmDialog(activity, activity.getString(R.string.download_dialog_title),
        program.name, activity.getString(R.string.download_dialog_ok), null, activity.getString(R.string.download_dialog_cancel),
        new Runnable() {
          @Override
          public void run() {
            Download download = new Download();
            download.init(program, 0);
            // The download is stored before the service call, so it is kept when no service is
            // bound or the remote call fails.
            AppComponents.getStorage().downloadStorage.add(download);
            DownloadService service = DownloadUtils.getDownloadDispatcher();
            try {
              if (service != null) {
                service.addDownload(download);
              } else {
                // Nothing is passed to a service on this path; DownloadUtils.serviceConnection
                // calls start() on the service once it is bound.
                AppComponents.getStorage().downloadStorage.restartDownloadService();
              }
            } catch (RemoteException e) {
              // A failed remote call is only logged and the user sees no message.
              Logger.exception(e);
            }
          }
        })).show();
  }

  /** The share pop-up of an album: the platforms to share it to. */
  public static void show(Activity activity, AlbumShareContent content) {
    ShareManager.getInstance().share(activity, content);
  }

  /**
   * The share pop-up of a program: the platforms to share it to, then its edit page (with
   * showShareInfo; else it is shared at once). The activity hosting the pop-up closes with it.
   */
  public static void showShareDialog(final Activity activity, long programId, boolean showShareInfo) {
    // The third argument is the negation of showShareInfo. The dialog field of the result is the
    // pop-up whose dismissal is hooked here.
    ShareManager.getInstance().share(activity, new ProgramShareContent(activity, programId), !showShareInfo).dialog
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // Any dismissal, including back, finishes the activity.
            activity.finish();
          }
        });
  }
}
