/*
 * Mini player bar showing the playing program's name, its radio cover, a play/pause image and a
 * progress bar. The constructor registers the view with AudioEventCenter and PlayerManager. It
 * reads the player state once to set the button image and to start or stop a repeating timer that
 * runs PlayProgressTask. onStateChanged turns state codes into runnables posted on the main
 * handler, and onProgramChanged updates the name. stopListening undoes both registrations and
 * stops the timer; no other method here does.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.util.DrawableCache;

public class Tem13PlayProgressView extends RelativeLayout implements PlayerListener, PlayerManager.PlayerStateListener {

	public interface ProgramChangeListener {

	}

	private ImageView           radioCover;

	private ImageView           playControlImage;

	private TextView            programName;

	private ProgressBar         progressBar;

	Context                     context;
	/**
	 * Runs PlayProgressTask with this view; setBtnFwdRwdSeekBarEnabled starts and stops it.
	 */
	RepeatTimer                 fwdRwdTimer = new RepeatTimer(new PlayProgressTask(this), false);

	// 程序改变的回调
	private ProgramChangeListener programChangeListener;

	@Override
	public final void onProgramSelected(boolean flag, long value, Program program, int code) {

	}

	@Override
	public final void bindProgram(boolean flag, Program program, int code) {

	}

	public Tem13PlayProgressView(Context context) {
		this(context, null);
	}

	public Tem13PlayProgressView(Context context, AttributeSet attrs) {

		super(context, attrs);
		// Kept for the DrawableCache lookups in setBtnPlayOrPauseState.
		this.context = context;
		inflate(context, R.layout.tem13_sub_play_progress_view, this);
		radioCover = (ImageView) findViewById(R.id.sub_home_play_radio_cover);
		playControlImage = (ImageView) findViewById(R.id.sub_home_play_control_img);
		programName = (TextView) findViewById(R.id.sub_home_program_name);
		progressBar = (ProgressBar) findViewById(R.id.sub_home_play_control_progressbar);
		playControlImage.setOnClickListener(new PlayControlClickListener(this));

		setOnClickListener(new ProgressViewClickListener(this));

		// These registrations are removed only in stopListening.
		AudioEventCenter.getInstance().addListener(this);
		PlayerManager.addListener(this);

		// 播放状态的显示
		int state = AppComponents.getPlayer().getState();
		// States 3, 2 and 0 count as playing, as in ProgramItemView; the same flag picks the
		// button image and runs or stops the timer.
		boolean playing = state == 3 || state == 2 || state == 0;
		setBtnPlayOrPauseState(playing);
		setBtnFwdRwdSeekBarEnabled(playing);

		Program program = PlayerManager.getInstance().getPlayingProgram();
		if (program != null) {
			programName.setText(program.name);
		} else {
			programName.setText("");
		}

		if (programChangeListener != null) {
			Logger.debug("ZQW fireProgramChange");
		} else {
			Logger.debug("ZQW mProgramChangeListener is null");
		}

		// With no playing program, the cover keeps its layout default.
		if (program != null) {
			setRadioCover(program.radioId);
		}
	}

	public void setProgramChangeListener(ProgramChangeListener listener) {
		this.programChangeListener = listener;
	}

	public final void stopListening() {

		AudioEventCenter.getInstance().removeListener(this);
		PlayerManager.removeListener(this);
		fwdRwdTimer.stop();
	}

	@Override
	public final void onPlayModeChanged(int soundOutputMode) {

	}

	@Override
	public final void onStateChanged(String path, int programId, long current, boolean playing) {

		// The second argument is used as the state code: 0 and 2 post the started runnable, 1 and
		// 4 the stopped one, and 3 the continued one. Posting moves the view updates onto the main
		// handler.
		switch (programId) {
		case 0:
		case 2:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new PlayStartedRunnable(this));
			break;
		case 1:
		case 4:
			Logger.info("mediaPlayer state notify stop");
			LizhiApplication.mainHandler.post(new PlayStoppedRunnable(this));
			break;
		case 3:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new PlayContinuedRunnable(this));
			break;
		default:
			break;
		}
	}

	// 播放进度
	@Override
	public final void onStatusChanged(String path, int status) {

	}

	@Override
	public final void onError(String path, int exceptionType) {

	}

	@Override
	public final void onVolumeChanged(String path, float bufferingProgress) {
	}

	@Override
	public final void onProgramChanged(final PlayingProgramData item, final boolean hasNext) {

		// A null item is ignored; only the name changes here, not the cover.
		if (item == null) return;
		programName.setText(item.programName);
		if (programChangeListener != null) {
			Logger.debug("ZQW fireProgramChange");
		} else {
			Logger.debug("ZQW mProgramChangeListener is null");
		}

	}

	private void setRadioCover(long radioId) {

		// Non-positive ids skip the storage lookup, and the cover is shown only when the radio has
		// cover and original image data.
		if (radioId > 0) {
			Radio mRadioExtension = AppComponents.getStorage().radioStorage.getRadio(radioId);
			if (mRadioExtension != null && mRadioExtension.cover != null && mRadioExtension.cover.original != null) {
				// Shows the cover only when the radio has cover and original image data.
				String url = mRadioExtension.cover.original.file;
				ImageLoader.getInstance().displayImage(url, radioCover);
			}
		}
	}


	final void setBtnPlayOrPauseState(boolean playing) {

		// An OutOfMemoryError while getting the drawable is logged and the old image stays.
		try {
			if (playing) {
				playControlImage.setImageDrawable(DrawableCache.getInstance().getDrawable(
						R.drawable.tem13_play_progress_pause_selector, context));
			} else {
				playControlImage.setImageDrawable(DrawableCache.getInstance().getDrawable(
						R.drawable.tem13_playprogress_play_selector, context));
			}
		} catch (OutOfMemoryError e) {
			Logger.error(e);
		}
	}

	final void setBtnFwdRwdSeekBarEnabled(boolean on) {

		if (on) {
			// Playing starts the timer with 10; anything else stops it.
			fwdRwdTimer.start(10);
		} else {
			fwdRwdTimer.stop();
		}
	}

	// 设置播放进度 ，
	public void setPlayProgress(float progress) {

		// Clamps to 0..1, then scales to a percent. For example 0.456 gives 45 because the cast
		// truncates, and 1.7 gives 100. NaN passes both checks and becomes 0 through the cast.
		if (progress >= 1) {
			progress = 1f;
		} else if (progress <= 0) {
			progress = 0f;
		}
        int progressInt = (int)(progress * 100);
		progressBar.setProgress(progressInt);
	}
}
