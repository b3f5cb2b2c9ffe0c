/*
 * Playback screen for template 13, built on SubProgramPlayerBaseActivity, whose shared control
 * fields are assigned here before bindControls runs. When the bound program belongs to a different
 * radio than before, it shows that radio's name and cover. It also loads the cover into a
 * background view, and CoverLoadListener passes the result to setBlurBackground for a darkened,
 * blurred backdrop. As a sleep timer listener it shows the remaining time as mm:ss, and as a
 * download listener it refreshes the download button when a download of the playing program pauses
 * or finishes. Both listeners are added in onCreate and removed in onDestroy.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.views.SubDownloadControlBtn;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.blur.BitmapBlur;
import com.dorvinia.lizhifm.util.storage.DownloadStorage;

/**
 * 模板13播放页
 *
 */
public class Tem13PlayControlActivity extends SubProgramPlayerBaseActivity
        implements SleepTimer.SleepTimerListener, DownloadStorage.DownloadListener {

    private ImageView coverView;
    private TextView titleView;
    private TextView positionView;
    private ImageView shareView;
    private SubDownloadControlBtn downloadControl;
    private ImageView playOrderView;
    private TextView timerTextView;
    private View timerLayout;

    /**
     * The radio whose header is shown; it starts at 0, so the first bound program with a non-zero
     * radio loads the header.
     */
    private long radioId;

    ImageView backupImageView;
    /**
     * Owned by this activity: setBlurBackground recycles the previous bitmap after the new one is
     * displayed.
     */
    Bitmap backupBitmap;

    /**
     * 启动此activity
     *
     * @param context context
     * @return intent
     */
    public static Intent createIntent(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder(context, Tem13PlayControlActivity.class);
        return intentBuilder.intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the lookups, and the inherited fields below must be filled
        // before bindControls.
        setContentView(R.layout.tem13_play_control_activity);
        coverView = (ImageView) findViewById(R.id.radio_cover);//广播封面
        titleView = (TextView) findViewById(R.id.txt_title);//标题
        positionView = (TextView) findViewById(R.id.play_pos);//播放进度
        programNameText = (TextView) findViewById(R.id.program_name);//节目标题
        prevButton = (Button) findViewById(R.id.play_pre);//上一个节目
        playButton = (Button) findViewById(R.id.play_pause);//播放或暂停
        nextButton = (Button) findViewById(R.id.play_next);//下一个节目
        progressBar = (SeekBar) findViewById(R.id.progressbar);//播放进度条

        backupImageView = (ImageView) findViewById(R.id.image_backup);
        shareView = (ImageView) findViewById(R.id.sub_play_control_share);
        downloadControl = (SubDownloadControlBtn) findViewById(R.id.sub_play_control_download);
        playOrderView = (ImageView) findViewById(R.id.sub_play_control_play_order);
        timerTextView = (TextView) findViewById(R.id.sub_play_control_time_text);
        timerLayout = findViewById(R.id.sub_play_control_clock_layout);

        bindControls();
        findViewById(R.id.img_back_finish).setOnClickListener(new FinishClickListener(this));
        shareView.setOnClickListener(new ShareClickListener(this));
        playOrderView.setOnClickListener(new PlayOrderClickListener(this));
        timerLayout.setOnClickListener(new ClockClickListener(this));

        SleepTimer.getInstance().addListener((SleepTimer.SleepTimerListener) this);
        AppComponents.getStorage().downloadStorage.addDownloadListener(this);
        autoPlay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SleepTimer.getInstance().removeListener(this);
        AppComponents.getStorage().downloadStorage.removeDownloadListener(this);
    }

    @Override
    public final void onControlsEnabled(boolean available) {
        // Ignored until the list is ready; true shows the pause selector and false shows the play
        // selector.
        if (isListReady) {
            if (available) {
                playButton.setBackgroundResource(R.drawable.tem13_play_pause_selector);
            } else {
                playButton.setBackgroundResource(R.drawable.tem13_play_play_selector);
            }
        }
    }

    @Override
    public final void onProgramBound(Program program) {
        if (program != null) {
            downloadControl.setProgram(program);
        }

        // Header and images reload only when the radio changes, not for each program of the same
        // radio.
        if (program != null && program.radioId != radioId) {
            radioId = program.radioId;
            Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
            if (radio != null) {
                titleView.setText(radio.name);
                if (radio.cover != null && radio.cover.original != null) {
                    String imgUrl = radio.cover.original.file;
                    if (!TextFormatUtils.isEmptyText(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, coverView);
                    }
                }
            }

            //换背景
            Radio radio1 = AppComponents.getStorage().radioStorage.getRadio(radioId);
            // Same cover again, this time into the background view, with a listener that hands the
            // loaded bitmap on for blurring.
            if (radio1 != null && radio1.cover != null && radio1.cover.original != null) {
                String imgUrl = radio1.cover.original.file;
                if (!TextFormatUtils.isEmptyText(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl, backupImageView,
                            new CoverLoadListener(this));
                }
            }
        }
    }

    /**
     * 用压暗并模糊后的封面作为背景，封面为空时使用默认封面
     */
    static void setBlurBackground(Tem13PlayControlActivity activity, Bitmap bitmap) {
        // Any Throwable is logged and leaves the current background unchanged, for example an
        // out-of-memory error or a ClassCastException if the default cover is not a
        // BitmapDrawable.
        try {
            if (bitmap == null) {
                bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.a_default_radio_cover))
                        .getBitmap();
            }
            if (bitmap != null) {
                // Any cover size is stretched to 160x160 before blurring, which bounds the blur's
                // cost.
                Bitmap scaledBitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(0, 0, 160, 160), new Paint());
                // An alpha of 76 out of 255 (about 30%) in black darkens the image so text stays
                // readable.
                canvas.drawARGB(76, 0, 0, 0);
                Bitmap oldBitmap = activity.backupBitmap;
                activity.backupBitmap = new BitmapBlur(scaledBitmap).blur(50);
                // The scaled intermediate is freed once the blurred copy exists.
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
                if (activity.backupBitmap != null) {
                    activity.backupImageView.setImageBitmap(activity.backupBitmap);
                    // The old bitmap is recycled only after the new one is set, so the view never
                    // shows a recycled bitmap; if the blur returns null, the old one stays.
                    if (oldBitmap != null && !oldBitmap.isRecycled()) {
                        oldBitmap.recycle();
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public final void onTimeChanged(int position, int duration) {
        // Position and duration are shown together, for example "current/total".
        positionView.setText(TextFormatUtils.formatDuration(position) + "/" +
                TextFormatUtils.formatDuration(duration));
    }

    @Override
    public final void onDownloadRemoved(long programId) {
    }

    @Override
    public final void onDownloadPaused(long programId) {
        updateProgramIfCurrent(programId);
    }

    @Override
    public final void onDownloadFinished(long programId) {
        updateProgramIfCurrent(programId);
    }

    @Override
    public final void onRemainingChanged(long leftTime) {
        Logger.debug("alice renderRadioTimerView leftTime=%s", leftTime);
        // Zero or negative remaining time hides the label.
        if (leftTime <= 0) {
            timerTextView.setVisibility(View.GONE);
        } else {
            timerTextView.setVisibility(View.VISIBLE);
            // Example: 125000 ms gives 125000/60000 = 2 and 125 % 60 = 5, so "02:05"; minutes are
            // not capped, so 3700000 ms shows "61:40".
            String formatLeftTime = String.format("%02d:%02d", leftTime / 60000, (leftTime / 1000) % 60);
            timerTextView.setText(formatLeftTime);
        }
    }

    private void updateProgramIfCurrent(long programId) {
        // Download events for any program other than the one currently playing are ignored.
        Program mProgram = PlayerManager.getInstance().getPlayingProgram();
        if (mProgram == null) {
            return;
        }
        if (mProgram.id != programId) {
            return;
        }
        downloadControl.setProgram(mProgram);
    }
}
