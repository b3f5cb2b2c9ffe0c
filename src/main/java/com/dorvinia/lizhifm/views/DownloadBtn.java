/*
 * Shows and controls the download of one program through an inner AnimProgressButton. setProgram
 * and setContribution look up the stored Download by program id and either bind it through
 * setDownload or reset the button. setDownload picks a display path from the download status, and
 * for status 2 it starts ProgressPoller, which asks the download service for live figures and
 * reposts itself every 500 ms while the service reports activity. A click calls
 * executeDownload(true). The fields download, program, progress and downloadingData are shared by
 * the setters, the poller and onMeasure, which repaints the last progress.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.stats.agent.Analytics;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.model.Contribution;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.network.download.DownloadingData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DownloadDialogHelper;
import com.dorvinia.lizhifm.util.DownloadUtils;

/**
 * 点击开始/暂停/结束下载
 */
public class DownloadBtn extends FrameLayout implements View.OnClickListener {
	private AnimProgressButton progressButton;
	/**
	 * Last percent passed to updateProgress; onMeasure paints it again after each measure pass.
	 */
	private int progress;
	private Download download;
	private Program program;
	/**
	 * Live transfer figures; each poller run replaces this object with the service's copy, so
	 * other readers see the most recent poll.
	 */
	private DownloadingData downloadingData = new DownloadingData();
	private DownloadUtils.DownloadDialogListener downloadDialogListener;
	private DownloadViewsRender viewsRender;

	/**
	 * Optional listener for companion views; every call site checks it for null before use.
	 */
	public interface DownloadViewsRender{
		 void onSizeChanged(int size);
		 void onProgressChanged(int size,float speed);
		 void onCompleted();
		 void onReset();
	}
	public DownloadBtn(Context context) {
		this(context, null);
	}

	public DownloadBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_download_btn, this);
		this.progressButton = (AnimProgressButton) this.findViewById(R.id.draft_list_item_progress);
		setOnClickListener(this);
	}

	public void setDownloadViewsRender(DownloadViewsRender render){
		this.viewsRender  = render;
	}
	
	
	public void setDownloadDialogListner(DownloadUtils.DownloadDialogListener downloadDialogListener) {
		this.downloadDialogListener = downloadDialogListener;
	}

	/**
	 * Uses the bound Download first, then looks one up in storage by program id. If none exists, a
	 * logged-in user gets the download dialog (only when a program is set). A logged-out user is
	 * sent to login only when the host is a BaseToolbarActivity; otherwise nothing happens.
	 */
	public final void executeDownload(boolean isStartDownload) {
		if(download != null){
			Logger.error("jdoe downloadExcecute status=%s", download.status);
		}
		Download mDownload = download;
		if (mDownload == null && program != null) {
			mDownload = AppComponents.getStorage().downloadStorage.getDownload(program.id);
		}
		if (mDownload == null) {
            if (AppComponents.getStorage().sessionStorage.isLoggedIn()) {
                if (program != null) {
                    // The cast requires the view's context to be a BaseActivity.
                    DownloadDialogHelper.showDownloadDialog((BaseActivity) getContext(), program, downloadDialogListener);
                }
            } else {
                if (getContext() instanceof BaseToolbarActivity) {
                    Analytics.onEvent(getContext(), "EVENT_RADIO_DOWNLOAD_LOGOUT");
                    ((BaseToolbarActivity) getContext()).startLogin();
                }
            }

		} else {
			// An existing Download is handed to DownloadUtils.controlDownload together with the
			// flag; the button's own state is not changed here.
			DownloadUtils.controlDownload(getContext(), mDownload, isStartDownload);
			Logger.debug("zqw DownloadUtils.switchDownloadStatus");
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		executeDownload(true);
		NBSEventTraceEngine.onClickEventExit();
	}

	
	/**
	 * Only statuses 1, 2 and 4 repaint; any other status just stores the value. The painted button
	 * state comes from download.status, not from this argument, so the poller's fixed 2 only
	 * selects repainting.
	 */
	public final void updateProgress(int status, int progress) {
		this.progress = progress;
		switch (status) {
		case 1:
		case 2:
		case 4:
			setDownloadProgressBackground(progress);
			break;
		default:
			break;
		}
	}

	/**
	 * Same lookup as setProgram but keyed by contribution.programId, and program is left
	 * untouched; a null contribution is ignored.
	 */
	public void setContribution(Contribution contribution) {
		if (contribution != null) {
			Download d = AppComponents.getStorage().downloadStorage.getDownload(contribution.programId);
			if (d != null) {
				setDownload(d);
			} else {
				// No stored download for this id: drop the binding, cancel any queued poll and
				// tell the renderer to reset.
				this.download = null;
				removeCallbacks(progressPoller);
				this.progress = 0;
				setDownloadProgressBackground(0);
				if(viewsRender!=null){
					viewsRender.onReset();
				}
			}
		}
	}

	/**
	 * 根据节目信息设置下载数据
	 */
	public void setProgram(Program program) {
		this.program = program;
		if (this.program != null) {
			Download d = AppComponents.getStorage().downloadStorage.getDownload(this.program.id);
			if (d != null) {
				setDownload(d);
			} else {
				this.download = null;
				removeCallbacks(progressPoller);
				this.progress = 0;
				setDownloadProgressBackground(0);
				if(viewsRender!=null){
					viewsRender.onReset();
				}
			}
		}
	}

	/**
	 * 设置下载数据
	 */
	public void setDownload(Download download) {
		this.download = download;
		// The poller is a single Runnable, so removing it first keeps a rebind from leaving two
		// queued runs that would double the polling rate.
		removeCallbacks(progressPoller);
		downloadingData.setDownload(download);
		 Logger.debug("[bind download] " + downloadingData);
		// A zero count makes the next poll accept the service data even if its programId differs.
		progressPoller.count = 0;
		 Logger.debug("[bind download] name = %s, status = %s", download.name,
		 download.status);
		switch (download.status) {
		case 8:
			updateProgress(8, 100);
			if(viewsRender!=null){
				viewsRender.onCompleted();
			}
			break;
		case 1:
			// Percent comes from the data just copied by downloadingData.setDownload, and the
			// product is computed in long arithmetic. For example, 3,000,000 of 12,000,000 bytes
			// gives 300,000,000 / 12,000,000 = 25. A zero total shows 0.
			updateProgress(2, downloadingData.totalSize != 0 ? (int) (downloadingData.downloadedSize * 100L / downloadingData.totalSize)
							: 0);
			if(viewsRender!=null){
				viewsRender.onProgressChanged(downloadingData.totalSize, downloadingData.speed);
			}

			break;
		case 4:
			// Status 4 takes the percent from the stored Download's own sizes rather than the live
			// data.
			updateProgress(4, download.fileSize != 0 ? (int) (download.downloadedSize * 100L / download.fileSize) : 0);
			if(viewsRender!=null){
				viewsRender.onSizeChanged(downloadingData.totalSize);
			}
			break;
		case 2:
			// Polls once synchronously on the calling thread; the run schedules further polls
			// itself.
			progressPoller.run();
			if(viewsRender!=null){
				viewsRender.onProgressChanged(downloadingData.totalSize, downloadingData.speed);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Repaints only when both the button and a download exist, with empty text and the download's
	 * status as state.
	 */
	private void setDownloadProgressBackground(int progress) {
		if (this.progressButton != null) {
			if (download != null) {
				this.progressButton.setState(download.status);
				this.progressButton.setTextAndProgress("", progress);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setDownloadProgressBackground(progress);
	}

	/**
	 * Single shared instance, which lets removeCallbacks cancel it by identity.
	 */
	public ProgressPoller progressPoller = new ProgressPoller();

	public final class ProgressPoller implements Runnable {
		public int count = 0;

		private ProgressPoller() {
		}

		@Override
		public final void run() {
			// The id comes from program, then from the bound download, then falls back to 0.
			long programId = program != null ? program.id : download != null ? download.programId : 0;
			// Cleared first, so a missing service or a RemoteException leaves it false and ends
			// the polling loop below.
			downloadingData.isDownloading = false;
			 Logger.debug(downloadingData);
			try {
				DownloadService downloadDispatcher = DownloadUtils.getDownloadDispatcher();
				if (downloadDispatcher != null) {
					downloadingData = downloadDispatcher.getDownloadingData(programId);
				} else {
					// Without a dispatcher the service is restarted and the previous data object
					// is kept.
					AppComponents.getStorage().downloadStorage.restartDownloadService();
				}
			} catch (RemoteException e) {
				 Logger.exception(e);
			}
			 Logger.debug(downloadingData);
			 Logger.debug("count = " + count + ", mData.programId = " +
			 downloadingData.programId + ", programId = " + programId);
			// count++ is evaluated after the comparison, so only the first run after setDownload
			// bypasses the id check. Later runs update the UI only when the service reports this
			// program.
			if (count++ == 0 || downloadingData.programId == programId) {
				int progress = 0;
				if (downloadingData.totalSize != 0) {
					progress = (int) (downloadingData.downloadedSize * 100L / downloadingData.totalSize);
					// The downloaded size is copied into the bound Download only when it belongs
					// to the same program.
					if (download != null && download.programId == programId) {
						download.downloadedSize = downloadingData.downloadedSize;
					}
				}
				updateProgress(2, progress);
				if(viewsRender!=null){
					viewsRender.onProgressChanged(downloadingData.totalSize, downloadingData.speed);
				}
			}

			// 下载进行中则继续轮询进度
			if (downloadingData.isDownloading && downloadingData.programId > 0) {
				postDelayed(this, 500);
			}
		}
	}

	public int getProgress() {
		return progress;
	}

	public Download getDownload() {
		return download;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Dims both the container and the inner button to 20% opacity when disabled.
		setAlpha(enabled ? 1f : 0.2f);
		progressButton.setAlpha(enabled ? 1f : 0.2f);
	}

}
