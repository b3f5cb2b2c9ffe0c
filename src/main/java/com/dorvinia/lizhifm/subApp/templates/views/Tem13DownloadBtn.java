/*
 * Download button that shows the progress of one program's download and toggles pause and resume
 * on tap. setProgram or setDownload binds it: setDownload copies sizes into the one-slot
 * PolledProgress buffer and then, by status, either shows a percentage or starts ProgressUpdater.
 * ProgressUpdater polls the DownloadService about once a second and repaints through updateState.
 * onClick finds the Download, either bound or looked up by program id, and starts a new download
 * when none exists. Otherwise it flips the status between the downloading and paused codes, saves
 * it and asks the service to refresh. Pending polls are removed on rebinding and on detach.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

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

import java.util.Arrays;

public class Tem13DownloadBtn extends FrameLayout implements View.OnClickListener {
    /**
     * One Runnable is reused, so removeCallbacks with this instance cancels any pending poll.
     */
    private ProgressUpdater progressUpdater = new ProgressUpdater();
    /**
     * Shared by setDownload and the updater; each array holds the bound program's value at index
     * 0.
     */
    private PolledProgress downloadingData = new PolledProgress();
    private Program program;
    /**
     * 具体某一个下载项
     */
    private Download download;
    private TextView progressText;
    private ImageView statusImage;
    private View shadowView;
    private DownloadViewsRenderer viewsRender;

    public Tem13DownloadBtn(Context context) {
        this(context, null);
    }

    public Tem13DownloadBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sub_download_view, this);

        progressText = (TextView) findViewById(R.id.sub_download_progress_text);
        statusImage = (ImageView) findViewById(R.id.sub_download_status_img);
        shadowView = new View(getContext());
        shadowView.setClickable(false);
        shadowView.setFocusable(false);
        shadowView.setBackgroundResource(R.drawable.a_btn_download_shadow_n);
        // The button handles its own clicks through onClick.
        setOnClickListener(this);

    }

    /**
     * Swaps the shadow view's background between its pressed and normal drawables.
     */
    public void setShadowPressed(boolean pressed) {
        if (pressed) {
            shadowView.setBackgroundResource(R.drawable.a_btn_download_shadow_p);
        } else {
            shadowView.setBackgroundResource(R.drawable.a_btn_download_shadow_n);
        }
    }

    public void setDownloadViewsRender(DownloadViewsRenderer viewsRender) {
        this.viewsRender = viewsRender;
    }

    @Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            // Prefers the bound download and falls back to storage by program id when only a
            // program was set.
            Download currentDownload = download;
            if (currentDownload == null && program != null) {
                currentDownload = AppComponents.getStorage().downloadStorage.getDownload(program.id);
            }
            if (currentDownload == null) {// 下载项不存在
                // No download exists yet, so one is started for the program through
                // DownloadHelper; this cast requires the context to be a BaseActivity.
                DownloadHelper.downloadTrack((BaseActivity) getContext(), program, true);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            DownloadService downloader = DownloadUtils.getDownloadDispatcher();
            // If the service is not available, it is restarted and this tap ends without changing
            // the status.
            if (downloader == null) {
                AppComponents.getStorage().downloadStorage.restartDownloadService();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Statuses 1 and 2 become 4 and are paused; 4 becomes 1 and is resumed. Any other
            // status, such as 8, is left as it is but is still saved and refreshed below.
            switch (currentDownload.status) {
            case 1:
            case 2:
                currentDownload.status = 4;
                downloader.pause(currentDownload);
                break;
            case 4:
                currentDownload.status = 1;
                downloader.resume(currentDownload);
                break;
            default:
                break;
            }
            AppComponents.getStorage().downloadStorage.updateDownload(currentDownload, false);
            // Only a pause also marks the program as paused in the service.
            if (4 == currentDownload.status) {
                downloader.markPaused(currentDownload.programId, true);
            }
            downloader.refresh();
        } catch (RemoteException e) {
            // Remote call failures are logged and the tap ends.
            Logger.error(e);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The last percentage passed to updateState, returned by getProgress.
     */
    private int progress;

    /**
     * Status 1 or 2 writes the percentage. Status 4 only recolours the existing text, so the
     * caller must have set its number. Status 8 shows the finished image. Other codes leave the
     * views untouched.
     */
    public final void updateState(int state, int curProgress) {
        progress = curProgress;
        switch (state) {
        case 1:
        case 2:
            progressText.setText(curProgress + "%");
            progressText.setTextColor(getResources().getColor( R.color.sub_downloading_progress_color));
            progressText.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.btn_download_selector);
          break;

        case 4:
            progressText.setTextColor(getResources().getColor(R.color.sub_download_pause_progress_color));
            statusImage.setImageResource(R.drawable.btn_download_selector);
            break;
        case 8:
            statusImage.setImageResource(R.drawable.sub_btn_download_success_selector);
            // Once finished, the percent text is hidden until a downloading state shows it
            // again.
            progressText.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    public void setProgram(Program p_) {
        this.program = p_;
        if (program != null) {
            // A stored download for the program takes over the binding through setDownload.
            Download d = AppComponents.getStorage().downloadStorage.getDownload(program.id);
            if (d != null) {
                setDownload(d);
            } else {
                // With no download, clears the binding, stops polling and shows the plain download
                // image with progress 0.
                download = null;
                removeCallbacks(progressUpdater);
                progress = 0;
                progressText.setText("");
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.btn_download_selector);
            }
        }
    }

    public void setDownload(Download d) {
        this.download = d;
        removeCallbacks(progressUpdater);
        downloadingData.programId[0] = d.programId;
        // Sizes are cast to int, so values above Integer.MAX_VALUE do not keep their value in the
        // buffer.
        downloadingData.currentSize[0] = (int) d.downloadedSize;
        downloadingData.size[0] = (int) d.fileSize;
        downloadingData.speed[0] = 0f;
        downloadingData.canNext[0] = false;
        // Resets the counter so that the first poll after binding always repaints.
        progressUpdater.pollCount = 0;
        switch (d.status) {
        case 1:
        {
        	// The product is computed as a long to avoid int overflow; for example 300 of 1200
        	// bytes gives 25, and a zero size gives 0.
        	int progress =(downloadingData.size[0] !=0) ? (int) (downloadingData.currentSize[0] * 100L / downloadingData.size[0]) :0;
            updateState(d.status, progress);
            progressText.setText(progress + "%");
            break;
        }
        case 2:
            // For status 2 the display is left to the polling updater instead of a percentage
            // computed here.
            post(progressUpdater);
            if (viewsRender != null) {}
            break;
        case 4:
        { 
        	//防止除数为0，造成程序崩溃
        	int progress = 0;
        	// With a zero file size the text is left unchanged and updateState gets 0.
        	if (d.fileSize != 0) {
        		progress = (int) (d.downloadedSize * 100L / d.fileSize);
        		progressText.setText(progress + "%");
        	}
        	updateState(d.status, progress);
        	if (viewsRender != null) {}
            break;
        }
        case 8:
            // A finished download always shows 100.
            updateState(d.status, 100);
            break;
        default:
            break;
        }
    }

    /**
     * Plain holder whose one-element arrays are filled in place by setDownload and
     * ProgressUpdater, so both always see the same values.
     */
    public static final class PolledProgress {
        public long[] programId = new long[1];
        public int[] currentSize = new int[1];
        public int[] size = new int[1];
        public float[] speed = new float[1];
        public boolean[] canNext = new boolean[1];

        @Override
		public final String toString() {
            return "downloadingData [" + "programId=" + Arrays.toString(programId) + ", currentSize=" + Arrays.toString(currentSize)
                    + ", size=" + Arrays.toString(size) + ", speed=" + Arrays.toString(speed) + ", canNext="
                    + Arrays.toString(canNext) + "]";
        }
    }

    private final class ProgressUpdater implements Runnable {
        /**
         * Counts runs since the last setDownload; only the first run repaints whatever the program
         * id.
         */
        int pollCount = 0;

        @Override
        public final void run() {
            int progress = 0;
            // Cleared on each run, so polling stops unless the service reports the download as
            // still active.
            downloadingData.canNext[0] = false;
            try {
                DownloadService downloader = DownloadUtils.getDownloadDispatcher();
                if (downloader != null) {
                    if (downloadingData.programId != null && downloadingData.programId.length > 0) {
                        DownloadingData data = downloader.getDownloadingData(downloadingData.programId[0]);
                        if (data != null) {
                            downloadingData.currentSize[0] = (int) data.downloadedSize;
                            downloadingData.size[0] = data.totalSize;
                            downloadingData.canNext[0] = data.isDownloading;
                        }
                    }
                } else {
                    // A missing service is restarted, and this run then repaints from the sizes
                    // already held.
                    AppComponents.getStorage().downloadStorage.restartDownloadService();
                }
            } catch (RemoteException e) {
                Logger.error(e);
            }
            // The id of the current binding: the program first, then the download, else 0.
            long programId = program != null ? program.id : (download != null ? download.programId : 0);
            // Repaints on the first run or when the buffer still refers to the bound program,
            // using the same percentage formula as setDownload and always status 2.
            if (pollCount++ == 0 || downloadingData.programId[0] == programId) {
                progress = downloadingData.size[0] != 0 ? (int) (downloadingData.currentSize[0] * 100L / downloadingData.size[0]) : 0;
                updateState(2, progress);
            }
            // Reschedules itself after 1000 ms only while the service says the download continues
            // and a positive program id is buffered.
            if (downloadingData.canNext[0] && downloadingData.programId[0] > 0) {
                postDelayed(this, 1000);
            }
        }

    }

    public static interface DownloadViewsRenderer {
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public int getProgress(){
    	return progress;
    }
    @Override
    protected void onDetachedFromWindow() {
    	// Stops polling once the view leaves the window.
    	removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }
}
