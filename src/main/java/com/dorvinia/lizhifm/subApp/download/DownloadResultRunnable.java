/*
 * Acts on the result of a points report for a single-track download. On success it queues the
 * track with needBuy set and inserts the program id into the download_history table. That table
 * belongs to the storage that downloadTrack consults before charging points. It then shows a
 * dialog with the current balance, toasts and sends a ProgramRequest. Any other result only shows
 * an error toast.
 */
package com.dorvinia.lizhifm.subApp.download;

import android.app.Dialog;
import android.content.ContentValues;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.DownloadCostCallback;
import com.dorvinia.lizhifm.network.scene.ProgramRequest;
import com.dorvinia.lizhifm.subApp.listener.GainMoreCostListener;
import com.dorvinia.lizhifm.subApp.listener.LaterCostListener;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.storage.DownloadHistoryStorage;

final class DownloadResultRunnable implements Runnable {
	/**
	 * The task supplies both the program to queue and the activity that hosts the dialog and the
	 * toasts.
	 */
	final PointDownloadTask task;
	// 0 means success
	final int resultSuccess;

	DownloadResultRunnable(PointDownloadTask downloadTask, int result) {
		this.task = downloadTask;
		// The points report's result: a refused or failed report queues nothing.
		this.resultSuccess = result;
	}

	@Override
	public final void run() {
		if(resultSuccess == 0) {
			DownloadHelper.addToDownloadList(task.program, true);
			DownloadHistoryStorage downloadStorage = AppComponents.getStorage().downloadHistoryStorage;
			long programId = task.program.id;
			ContentValues values = new ContentValues();
			values.put("progam_id", Long.valueOf(programId));
			downloadStorage.database.insert("download_history", values);

			final BaseActivity activity = task.activity;
			// The balance is read from AppComponents.currentPoint when run executes, after the
			// report has finished.
			int userPoint = AppComponents.currentPoint;
			DownloadCostCallback callback = new DownloadCostCallback(activity);

			final Dialog dialog = new Dialog(activity, R.style.SubDialogDialogNoTitle);
			dialog.setContentView(R.layout.sub_dialog_download_single_cost_tooltip);
			// This is the same config flag 2 (default true) that DownloadHelper uses to swap the
			// tooltip text.
			if (AppComponents.getStorage().configStorage.isFlagEnabled(2, true)) {
				((TextView) dialog.findViewById(R.id.sub_dialog_tooltip_text)).setText(
						R.string.sub_dialog_commom_download_tooltip_right_with_out_install_info);
			}

			((TextView) dialog.findViewById(R.id.sub_dialog_download_single_curent_point_text)).setText(
					String.valueOf(userPoint));
			dialog.findViewById(R.id.sub_dialog_gain_more_point).setOnClickListener(
					new GainMoreCostListener(callback, dialog));
			dialog.findViewById(R.id.sub_dialog_later_download).setOnClickListener(
					new LaterCostListener(dialog));
			dialog.show();
			NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.add_to_download_list));
			ProgramRequest request = new ProgramRequest(programId, 1);
			AppComponents.getNetSceneQueue().send(request);
		} else {
			// Any nonzero result leaves storage untouched and only shows the error toast.
			NetworkErrorToaster.showLongToast(task.activity, task.activity.getString(R.string.download_error_content));
		}
	}
}
