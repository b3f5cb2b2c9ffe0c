/*
 * A FrameLayout button that shows one program's download as a percentage, a paused icon or a
 * completed icon, and pauses or resumes the download when tapped. setProgram looks up the stored
 * Download for the program and hands it to setDownload. For status 2, setDownload posts
 * ProgressUpdater, which queries the download service through the shared downloadingData field
 * about once a second and pushes each percentage into updateStatus. An optional DownloadViewRender
 * is told when the button resets, shows progress, pauses or completes. Pending polls are removed
 * on rebinding and on detach.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SubDownloadBtn extends FrameLayout implements View.OnClickListener {

	/**
	 * Optional callbacks set through setDownloadViewsRender. Every call site checks for null, so
	 * leaving it unset is allowed.
	 */
	public interface DownloadViewRender {
		void onReset();

		void onProgress();

		void onPaused();

		void onComplete();
	}

	/**
	 * Polls the download service for downloadingData. It clears isDownloading before the query and
	 * reschedules only if the query set it back, so polling ends once the download stops
	 * reporting.
	 */
	private final class ProgressUpdater implements Runnable {

		/**
		 * setDownload resets this to 0, so the first run after each bind shows progress even
		 * before the service reports this program's id.
		 */
		int runCount = 0;

		public final void run() {
			// If the service is missing or the query throws, the field is not replaced, so this
			// false stays and the poll is not rescheduled.
			downloadingData.isDownloading = false;
			try {
				DownloadService downLoadService = DownloadUtils
						.getDownloadDispatcher();
				if (downLoadService != null) {
					// The query id comes from the previous data, which setDownload seeded from the
					// bound Download.
					downloadingData = downLoadService.getDownloadingData(downloadingData.programId);
				} else {
					AppComponents.getStorage().downloadStorage.restartDownloadService();
				}
			} catch (RemoteException e) {
				Logger.error(e);
			}
			/*
			 * The first run always shows the progress; later runs only while
			 * the polled data still belongs to this program.
			 */
			final long programId = program != null ? program.id
					: download != null ? download.programId : 0;

			// The id being compared falls back from program.id to download.programId to 0. Percent
			// is computed in long arithmetic, for example 300 of 1200 bytes gives 25, and a total
			// of 0 gives 0.
			if (runCount++ == 0 || downloadingData.programId == programId) {
				int progress = downloadingData.totalSize != 0 ? (int) (downloadingData.downloadedSize * 100L / downloadingData.totalSize)
						: 0;
				updateStatus(2, progress);
				if(renderer != null) {
					renderer.onProgress();
				}
			}
				
			if (downloadingData.isDownloading
					&& downloadingData.programId > 0) {
				// The repost goes to this view's own message queue, so removeCallbacks in
				// setProgram, setDownload and onDetachedFromWindow can cancel it.
				postDelayed(this, 1000L);
			}
		}
	}

	private TextView progressText;
	private ImageView statusImage;
	private TextView countText;
	private Program program;
	private Download download;
	/**
	 * Holds the most recent snapshot from the service. The poller replaces it on each query, and
	 * setDownload seeds it from the bound Download.
	 */
	private DownloadingData downloadingData = new DownloadingData();
	private ProgressUpdater progressUpdater = new ProgressUpdater();
	private View shadowView;
	/**
	 * The last percent given to updateStatus, or 0 after setProgram finds no stored download.
	 * getProgress returns it.
	 */
	private int progress;
	private DownloadViewRender renderer;

	public SubDownloadBtn(Context context) {
		this(context, null);
	}

	public SubDownloadBtn(Context context, AttributeSet set) {
		super(context, set);
		inflate(context, R.layout.sub_download_view, this);
		progressText = (TextView) findViewById(R.id.sub_download_progress_text);
		statusImage = (ImageView) findViewById(R.id.sub_download_status_img);
		countText = (TextView) findViewById(R.id.sub_download_count);
		shadowView = new View(getContext());
		shadowView.setClickable(false);
		shadowView.setFocusable(false);
		shadowView.setBackgroundResource(R.drawable.a_btn_download_shadow_n);
		setOnClickListener(this);
	}
	
	/**
	 * Swaps the shadow background between its pressed and normal drawables.
	 */
	public void setShadowPressed(boolean b) {
		if (b) {
			shadowView.setBackgroundResource(R.drawable.a_btn_download_shadow_p);
		} else {
			shadowView.setBackgroundResource(R.drawable.a_btn_download_shadow_n);
		}
	}

	public void setDownloadViewsRender(DownloadViewRender render) {
		this.renderer = render;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		try {
			// This is a local copy, so a download found by program id is acted on without being
			// bound to the view.
			Download download = this.download;
			if (download==null&&program != null) {
				download = AppComponents.getStorage().downloadStorage.getDownload(program.id);
			}
			// When no download is stored, a new one is started instead. The cast requires the
			// view's context to be a BaseActivity.
			if (download == null) {
				DownloadHelper.downloadTrack((BaseActivity) getContext(), program, true);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			DownloadService downLoadService = DownloadUtils
					.getDownloadDispatcher();
			// When the service is not available, the click only asks for a restart. The user must
			// tap again once it is back.
			if (downLoadService == null) {
				AppComponents.getStorage().downloadStorage.restartDownloadService();
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Statuses 1 and 2 become paused (4), and 4 becomes 1 and resumes. Any other status,
			// such as 8, is left unchanged but is still saved and refreshed below.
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
			AppComponents.getStorage().downloadStorage.updateDownload(download, false);
			if (4 == download.status) {
				downLoadService.markPaused(download.programId, true);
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
		// progress is stored for every status, so after status 8 getProgress returns 100.
		progress = percent;
		switch (status) {
		case 1:
		case 2:
			progressText.setText(percent + "%");
			progressText.setTextColor(getResources().getColor(
					R.color.sub_downloading_progress_color));
			countText.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.sub_downloading_selector);
			break;
		case 4:
			progressText.setTextColor(getResources().getColor(
					R.color.sub_download_pause_progress_color));
			statusImage.setImageResource(R.drawable.btn_download_selector);
			countText.setVisibility(View.GONE);
			break;
		case 8:
			statusImage
					.setImageResource(R.drawable.sub_btn_download_success_selector);
			progressText.setVisibility(View.GONE);
			countText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 初始化作
	 */
	public void setProgram(Program program) {
		// A null program only clears the field and leaves the current display and any scheduled
		// poll untouched.
		this.program = program;
		if (this.program != null) {

			Download d = AppComponents.getStorage().downloadStorage.getDownload(this.program.id);
			if (d != null) {
				setDownload(d);
			} else {
				// With no stored download, the view unbinds, cancels polling and shows the
				// not-downloaded icon with empty text.
				this.download = null;
				removeCallbacks(progressUpdater);
				progress = 0;
				progressText.setText("");
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageResource(R.drawable.btn_download_selector);
				if(renderer != null) {
					renderer.onReset();
				}
			}
		}
	}

	public void setDownload(Download download) {
		this.download = download;
		// Cancelling before rebinding stops a poll for the previous download from updating this
		// one.
		removeCallbacks(progressUpdater);
		downloadingData.setDownload(download);
		progressUpdater.runCount = 0;
		// Paused downloads take their percent from the Download itself, for example 50 of 200
		// bytes gives 25. A fileSize of 0 leaves the text as it was and passes 0.
		switch (download.status) {
		case 4: {
			int percent = 0;
			if (download.fileSize != 0) {
				percent = (int) (download.downloadedSize * 100L / download.fileSize);
				progressText.setText(percent + "%");
			}
			updateStatus(4, percent);
			if(renderer != null) {
				renderer.onPaused();
			}

			break;
		}
		case 1: {
			int percent = 0;
			// Status 1 uses the sizes that setDownload just copied into downloadingData.
			if (downloadingData.totalSize != 0) {
				percent = (int) (downloadingData.downloadedSize * 100L / downloadingData.totalSize);
			}
			updateStatus(2, percent);
			if(renderer != null) {
				renderer.onProgress();
			}
			progressText.setText(percent + "%");
			break;
		}
		case 2:
			// Status 2 computes nothing here. The first percent appears when the posted poller
			// runs on a later pass of the message loop.
			post(progressUpdater);
			if(renderer != null) {
				renderer.onProgress();
			}

			break;
		case 8: {
			updateStatus(8, 100);
			if(renderer != null) {
				renderer.onComplete();
			}
			if(renderer != null) {
				renderer.onComplete();
			}
			break;
		}
		}
	}
	
	public void setDownloadCountText(String flag) {
		if (countText != null)
			countText.setText(flag);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending poll is removed before detaching, so no poll runs against a detached view.
		removeCallbacks(progressUpdater);
		super.onDetachedFromWindow();
	}

}
