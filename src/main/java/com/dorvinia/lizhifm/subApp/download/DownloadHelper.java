/*
 * Starts track downloads, gating some of them on the user's points balance. downloadTrack is the
 * entry point. Forced downloads are gated when the program is not yet in the download history and
 * config flag 3 is on. A gated download opens a dialog offering ways to earn points when the
 * balance is below 20; at 20 or more it hands a PointDownloadTask to PointReporter. Every other
 * case goes straight to queueDownload. addToDownloadList stores a Download record, raises the
 * download badge and passes the record to the download service dispatcher.
 */
package com.dorvinia.lizhifm.subApp.download;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.DownloadPointCallback;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.network.scene.ProgramRequest;
import com.dorvinia.lizhifm.subApp.listener.GainMorePointListener;
import com.dorvinia.lizhifm.subApp.listener.InstallFullEditionListener;
import com.dorvinia.lizhifm.subApp.listener.LaterDownloadListener;
import com.dorvinia.lizhifm.subApp.listener.ShareProgramListener;
import com.dorvinia.lizhifm.subApp.promo.PointReporter;
import com.dorvinia.lizhifm.subApp.session.SubAppSession;
import com.dorvinia.lizhifm.util.DownloadUtils;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

import java.io.File;
import java.util.List;

public final class DownloadHelper {

	// Stores the download, shows the badge and hands it to the download service.
	static void addToDownloadList(Program program, boolean needBuy) {
		// The type passed to init is 2 when needBuy is set and 1 otherwise. DownloadResultRunnable
		// passes true after a successful points report.
		Download download = new Download();
		download.init(program, (needBuy ? 2 : 1));
		download.status = 1;
		AppComponents.getStorage().downloadStorage.add(download);
		// An id that is still zero or negative after add stops here, before any notification or
		// dispatch.
		if(download.id <= 0) {
			return;
		}
		AppComponents.getNotificationCenter().postNotification("updateTotalMessageState", null);
		SharedPreferences preferences = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0);
		// commit writes the flag synchronously, so it is already stored when the badge
		// notification is posted on the next line.
		preferences.edit().putBoolean("show_download_badge", true).commit();
		AppComponents.getNotificationCenter().postNotification("show_download_badge", null);
		AppComponents.getStorage();
		new File(AppComponents.getDownloadPath() + download.fileName + ".prop");
		try {
			// addDownload and start are declared to throw RemoteException. The program is saved
			// and its update notification posted only after both calls return, so an exception
			// skips the save.
			DownloadService downloadDispatcher = DownloadUtils.getDownloadDispatcher();
			// Without a dispatcher the download service is started; once bound it runs the stored
			// download.
			if(downloadDispatcher == null) {
				AppComponents.getStorage().downloadStorage.restartDownloadService();
				return;
			}
			downloadDispatcher.addDownload(download);
			downloadDispatcher.start();
			AppComponents.getStorage().programStorage.saveProgram(program);
			AppComponents.getNotificationCenter().postNotification(Program.programUpdateKey(program.id), null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null list is ignored. Otherwise the whole list goes to one DownloadAllTask, which is
	 * started here.
	 */
	public static void startDownloadAll(BaseActivity activity, List<Program> list) {
		if (list == null) {
			return;
		}
		DownloadAllTask downloadAllTask = new DownloadAllTask(list, activity);
		downloadAllTask.start();
	}

	/**
	 * True when any download record exists for the id, whatever its status.
	 */
	static boolean hasDownloaded(long programId) {
		return AppComponents.getStorage().downloadStorage.getDownload(programId) != null;
	}


	public static void downloadTrack(BaseActivity activity, Program program, boolean forceDownload) {
		if(forceDownload) {
			// The points gate applies only when all three conditions hold: the download is forced,
			// the program is absent from the download history, and config flag 3 is enabled
			// (default false). Anything else falls through to queueDownload.
			if(!AppComponents.getStorage().downloadHistoryStorage.contains(program.id) && AppComponents.getStorage().configStorage.isFlagEnabled(3, false)) {
				
				int currentPoint = AppComponents.currentPoint;
				// For example, a balance of 15 shows the not-enough-points dialog, while a balance
				// of 20 starts a points report instead.
				if(currentPoint < 20) {
					long programId = program.id;
					int userPoint = currentPoint;
					DownloadPointCallback callback = new DownloadPointCallback(activity, programId);
					final Dialog dialog = new Dialog(activity, R.style.SubDialogDialogNoTitle);
					dialog.setContentView(R.layout.sub_dialog_download_single_point_not_enough);
					// Config flag 2 (default true) replaces the tooltip text.
					if(AppComponents.getStorage().configStorage.isFlagEnabled(2, true)) {
						((TextView) dialog.findViewById(R.id.sub_dialog_tooltip_text)).setText(
								R.string.sub_dialog_commom_download_tooltip_right_with_out_install_info);
					}
					((TextView) dialog.findViewById(R.id.sub_dialog_download_single_curent_point_text))
						.setText(String.valueOf(userPoint));
					dialog.findViewById(R.id.sub_dialog_share_program_to_get_point).setOnClickListener(
							new ShareProgramListener(callback, dialog));
					TextView installComplete = (TextView)dialog.findViewById(R.id.sub_dialog_install_full_editon);
					// The install-full-edition button is hidden when the main app package is
					// already installed. Only when it is shown does it get a click listener.
					if(ApkUtils.isAppInstalled(SubAppSession.getMainAppPackageName())) {
						installComplete.setVisibility(View.GONE);
					} else {
						installComplete.setVisibility(View.VISIBLE);
						installComplete.setOnClickListener(new InstallFullEditionListener(callback, dialog));
					}
					dialog.findViewById(R.id.sub_dialog_gain_more_point).setOnClickListener(new GainMorePointListener(callback, dialog));
					dialog.findViewById(R.id.sub_dialog_later_download).setOnClickListener(new LaterDownloadListener(dialog));
					dialog.show();
				} else if(program != null) {
					PointDownloadTask pointDownloadTask = new PointDownloadTask(program, activity);
					PointReporter.reportIncrement(1, pointDownloadTask);
				}
				// Both gated branches return here, so a gated download is never queued directly by
				// this method.
				return;
			}
		}
		queueDownload(activity, program, forceDownload);
	}

	/**
	 * Starts a DownloadTask, then toasts that the track was added, then sends a ProgramRequest for
	 * the program id.
	 */
	private static void queueDownload(BaseActivity activity, Program program, boolean forceDownload) {
		DownloadTask task = new DownloadTask(program, forceDownload);
		task.start();
		NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.add_to_download_list));
		ProgramRequest request = new ProgramRequest(program.id, 1);
		AppComponents.getNetSceneQueue().send(request);
	}

}
