/*
 * A play-control variant of the download button that shows a progress or paused label, or a
 * downloaded icon, and pauses or resumes the download on tap. setProgram looks up the stored
 * Download and setDownload binds it. For status 2, setDownload runs ProgressPoller immediately,
 * and the poller reposts itself every 500 ms while the service reports the download as running.
 * Each poll logs downloadingData before and after the query, and each update records the last
 * status and percent.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.k.a.a_2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.network.download.DownloadingData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.download.DownloadHelper;
import com.dorvinia.lizhifm.util.DownloadUtils;

public class SubDownloadControlBtn extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Clears isDownloading, queries the service, and reschedules only if the query marked the download
	 * running with a positive id.
	 */
	private final class ProgressPoller implements Runnable {

		/**
		 * setDownload resets this to 0 before it may run the poller, so the first run always
		 * updates the display.
		 */
		int runCount = 0;

		public final void run() {
			// The reschedule depends only on what the fresh query reports. A missing service or a
			// RemoteException leaves this false and stops polling.
			downloadingData.isDownloading = false;
			Logger.dump(downloadingData);
			try {
				DownloadService downLoadService = DownloadUtils
						.getDownloadDispatcher();
				if (downLoadService != null) {
					downloadingData = downLoadService.getDownloadingData(downloadingData.programId);
				} else {
					AppComponents.getStorage().downloadStorage.restartDownloadService();
				}
			} catch (RemoteException e) {
				Logger.error(e);
			}
			Logger.dump(downloadingData);
			/*
			 * The first run always shows the progress; later runs only while
			 * the polled data still belongs to this program.
			 */
			final long programId = program != null ? program.id
					: download != null ? download.programId : 0;

			// Apart from the first run, progress is shown only while the polled id equals the
			// program id, or the download's program id when no program is set. Percent uses long math, e.g.
			// 500 of 2000 bytes gives 25, and 0 when the total is 0.
			if (runCount++ == 0 || downloadingData.programId == programId) {
				int progress = downloadingData.totalSize != 0 ? (int) (downloadingData.downloadedSize * 100L / downloadingData.totalSize)
						: 0;
				updateStatus(2, progress);
			}

			if (downloadingData.isDownloading
					&& downloadingData.programId > 0) {
				// The repost goes to this view's queue. Only setProgram and setDownload remove it.
				postDelayed(this, 500L);
			}

		}

	}
	private TextView progressText;
	private Program program;
	private Download download;
	private DownloadingData downloadingData = new DownloadingData();
	private ProgressPoller progressPoller = new ProgressPoller();
	private View downloadingLayout;
	private ImageView undownloadedImage;
	/**
	 * state and progress record the last arguments given to updateStatus.
	 */
	private int state;
	private int progress;

	public SubDownloadControlBtn(Context context) {
		this(context, null);
	}

	public SubDownloadControlBtn(Context context, AttributeSet set) {
		super(context, set);
		inflate(context, R.layout.sub_download_control_view, this);
		downloadingLayout = findViewById(R.id.sub_play_control_downloading_layout);
		progressText = (TextView) findViewById(R.id.sub_play_control_download_progress_text);
		undownloadedImage = (ImageView) findViewById(R.id.sub_download_control_undownloading_img);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		try {
			a_2.d(getContext(), "click_play_download");
			// The download is looked up by program id into a local copy, without binding it to the
			// view.
			Download download = this.download;
			if (download==null&&program != null) {
				download = AppComponents.getStorage().downloadStorage.getDownload(program.id);
			}
			// When no download is stored, tapping starts one. The context must be a BaseActivity
			// for the cast.
			if (download == null) {
				DownloadHelper.downloadTrack((BaseActivity) getContext(), program, true);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			DownloadService downLoadService = DownloadUtils
					.getDownloadDispatcher();
			// When the service is not available, it is asked to restart and the tap does nothing
			// else.
			if (downLoadService == null) {
				AppComponents.getStorage().downloadStorage.restartDownloadService();
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Statuses 1 and 2 pause (4) and 4 resumes (1). Other statuses are saved and refreshed
			// unchanged.
			switch (download.status) {
			case 1:
			case 2:
				download.status = 4;
				downLoadService.pause(download);
				break;
			case 4:
				download.status = 1;
				downLoadService.resume(download);
				break;
			default:
				break;
			}
			// The changed status is saved before the paused mark and the refresh.
			AppComponents.getStorage().downloadStorage.updateDownload(download, false);
			if (4 == download.status) {
				downLoadService.markPaused(download.id, true);
			}
			downLoadService.refresh();
		} catch (RemoteException e) {
			Logger.error(e);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 更新下载状态
	 * (1, 2: in progress; 4: paused; 8: complete)
	 */
	public final void updateStatus(int status, int percent) {
		state = status;
		progress = percent;
		switch (status) {
		case 1:
		case 2:
			setProgressVisible(true);
			progressText.setText(percent + "%");
			undownloadedImage.setImageResource(R.drawable.sub_play_control_downloading_selector);
			break;
		// A paused download shows a text label instead of a percent, and the percent is kept only
		// in progress.
		case 4:
			setProgressVisible(true);
			progressText.setText(getResources().getString(R.string.sub_play_control_pasue_download));
			undownloadedImage.setImageResource(R.drawable.sub_play_control_downloading_selector);
			break;
		case 8:
			setProgressVisible(false);
			undownloadedImage.setImageResource(R.drawable.sub_play_control_downloaded_selector);
			break;
		}
	}


	/**
	 * 初始化
	 */
	public void setProgram(Program program) {
		this.program = program;
		// A null program changes nothing but the field.
		if (this.program != null) {

			Download d = AppComponents.getStorage().downloadStorage.getDownload(this.program.id);
			if (d != null) {
				setDownload(d);
			} else {
				// No stored download: unbind, stop polling, hide the text and show the
				// not-downloaded icon.
				this.download = null;
				removeCallbacks(progressPoller);
				progress = 0;
				setProgressVisible(false);
				undownloadedImage.setImageResource(R.drawable.sub_control_play_control_undownload_selector);
			}
		}
	}

	private void setDownload(Download download) {
		this.download = download;
		int progress;
		// Cancels any poll for the previous download before the new data is seeded.
		removeCallbacks(progressPoller);
		downloadingData.setDownload(download);
		progressPoller.runCount = 0;
		Logger.debug("[bind download] name = %s, status = %s", download.name, Integer.valueOf(download.status));
		switch (download.status) {
		// Status 1 takes its percent from the sizes copied into downloadingData. A total of 0
		// gives 0.
		case 1:
			progress = downloadingData.totalSize != 0 ? (int) (downloadingData.downloadedSize * 100L / downloadingData.totalSize)
					: 0;
			updateStatus(2, progress);
			break;
		case 2:
			// The poller runs at once on this thread instead of being posted, so progress shows
			// immediately.
			progressPoller.run();
			break;
		case 4:
			// For example, 300 of 1200 bytes gives 25 here, and a fileSize of 0 gives 0.
			progress = download.fileSize != 0 ? (int) (download.downloadedSize * 100L / download.fileSize)
					: 0;
			updateStatus(4, progress);

			break;
		case 8:
			updateStatus(8, 100);
			break;
		}
	}

	/**
	 * Toggles only the percent text, between VISIBLE and GONE.
	 */
	private void setProgressVisible(boolean visible) {
		if (visible) {
			progressText.setVisibility(View.VISIBLE);
		} else {
			progressText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getProgress() {
		return progress;
	}
}
