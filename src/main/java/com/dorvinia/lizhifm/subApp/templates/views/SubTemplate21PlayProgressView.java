/*
 * Shows a compact player bar with the playing program's name, its radio cover, a play/pause button
 * and a progress bar polled from the shared player. The constructor fills in the name and cover,
 * sets the icon and timer from the current state, and registers with the audio event center and
 * the player manager. Those registrations and the timer last until a caller invokes release.
 * Player state callbacks switch the icon, the progress bar's visibility and the polling timer,
 * program changes update the name, and tapping the bar opens the play-control screen.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckPlayControlTemplate8Activity;
import com.dorvinia.lizhifm.util.DrawableCache;

public class SubTemplate21PlayProgressView extends RelativeLayout implements PlayerListener, PlayerManager.PlayerStateListener {

	Context context;
	private ImageView radioCoverView;
	private TextView programNameView;
	private ImageView playControlView;
	private ProgressBar progressBar;
	/**
	 * Only checked for null to choose a log message; none of its methods is called.
	 */
	private ProgramChangeListener programChangeListener;

	public SubTemplate21PlayProgressView(Context context) {
		this(context, null);
	}

	public SubTemplate21PlayProgressView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		inflate(context, R.layout.sub_template21_play_progress_view, this);

		radioCoverView = (ImageView) findViewById(R.id.sub_home_play_radio_cover);
		programNameView = (TextView) findViewById(R.id.sub_home_program_name);
		playControlView = (ImageView) findViewById(R.id.sub_home_play_control_img);
		progressBar = (ProgressBar) findViewById(R.id.sub_home_play_control_progressbar);
		playControlView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches call playOrPause, so a tap toggles playback in any state.
				if (com.dorvinia.lizhifm.AppComponents.getPlayer().getState() == 3) {
					com.dorvinia.lizhifm.AppComponents.getPlayer().playOrPause();
				} else {
					com.dorvinia.lizhifm.AppComponents.getPlayer().playOrPause();
				}
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the constructor's context and a second argument of 0, as the top-bar view
				// does.
				Intent intent = SubCheckPlayControlTemplate8Activity.newIntent(context, 0);
				context.startActivity(intent);
			}
		});

		AudioEventCenter.getInstance().addListener(this);
		PlayerManager.addListener(this);

		// States 0, 2 and 3 show the pause icon and start the polling timer; other states show the
		// play icon and keep the timer stopped.
		int playState = com.dorvinia.lizhifm.AppComponents.getPlayer().getState();
		boolean bPlayOrPause = playState == 3 || playState == 2
				|| playState == 0;
		setBtnPlayOrPauseState(bPlayOrPause);
		// progressTimer is a field initializer, so it already exists when this runs.
		setBtnFwdRwdSeekBarEnabled(bPlayOrPause); 

		// The name and cover come from the program playing at construction; later changes update
		// only the name, through onProgramChanged.
		Program program = PlayerManager.getInstance().getPlayingProgram();
		if (program != null) {
			programNameView.setText(program.name);
		}
		if (programChangeListener != null) {
			Logger.debug("YKS fireProgramChange");
		} else {
			Logger.debug("YKS mProgramChangeListener is null");
		}

		// 填充数据
		if (program != null) {
			setRadioCover(program.radioId);
		}
	}

	public void setProgramChangeListener(ProgramChangeListener listener) {
		programChangeListener = listener;
	}

	/**
	 * Callers must call this when the view goes away; without it the listeners stay registered and
	 * the timer keeps polling.
	 */
	public final void release() {
		AudioEventCenter.getInstance().removeListener(this);
		PlayerManager.removeListener(this);
		progressTimer.stop();
	}

	@Override
	public final void onStateChanged(String path, int status, long pos, boolean isPodcast) {
		// Each case posts to the main handler; the cases differ in whether the progress bar is
		// shown, left alone or hidden.
		switch (status) {
		case 3:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new Runnable() {
				public void run() {
					setBtnPlayOrPauseState(true); // 确保图标为暂停状态
					progressBar.setVisibility(View.VISIBLE);
					setBtnFwdRwdSeekBarEnabled(true); // 确保拖动条可以拖动
				}
			});
			break;
		case 1:
		case 4:
			Logger.info("mediaPlayer state notify stop");
			LizhiApplication.mainHandler.post(new Runnable() {
				public void run() {
					setBtnPlayOrPauseState(false); // 确保图标为播放状态
					// States 1 and 4 keep the button visible and leave the progress bar's
					// visibility unchanged.
					playControlView.setVisibility(View.VISIBLE);
					setBtnFwdRwdSeekBarEnabled(false); // 确保拖动条禁用

				}
			});
			break;

		case 0:
		case 2:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new Runnable() {
				public void run() {
					setBtnPlayOrPauseState(false); // 确保图标为播放状态
					// Unlike states 1 and 4, states 0 and 2 hide the progress bar; state 3
					// shows it again.
					progressBar.setVisibility(View.INVISIBLE);
					setBtnFwdRwdSeekBarEnabled(false); // 确保拖动条禁用
				}
			});
			break;

		default:
			break;
		}

	}

	@Override
	public final void onVolumeChanged(String path, float percent) {

	}

	@Override
	public final void onStatusChanged(String path, int state) {

	}

	@Override
	public final void onError(String path, int state) {

	}

	@Override
	public final void onProgramChanged(PlayingProgramData playingData, boolean isPlay) {
		// A null payload leaves the shown name as it was.
		if (playingData != null) {
			programNameView.setText(playingData.programName);
			if (programChangeListener != null) {
				Logger.debug("YKS fireProgramChange");
			} else {
				Logger.debug("YKS mProgramChangeListener is null");
			}
		}
	}

	@Override
	public final void bindProgram(boolean isInitial, Program program, int time) {

	}

	@Override
	public final void onPlayModeChanged(int waveLength) {

	}

	@Override
	public final void onProgramSelected(boolean isPlay, long radioId, Program program, int mediaState) {

	}

	private void setRadioCover(long radioId) {
		// The cover loads only for a positive id whose radio is in storage and has a cover and
		// thumb.
		if (radioId > 0) {
			Radio radio = com.dorvinia.lizhifm.AppComponents.getStorage().radioStorage.getRadio(radioId);
			if (radio != null && radio.cover != null && radio.cover.thumb != null) {
				ImageLoader.getInstance().displayImage(radio.cover.thumb.file, radioCoverView);
			}
		}
	}

	final void setBtnPlayOrPauseState(boolean bPause) {
		// An OutOfMemoryError while loading the selector is logged, and the previous icon stays.
		try {
			if (bPause) {
				playControlView.setImageDrawable(DrawableCache.getInstance().getDrawable(R.drawable.sub_template21_playgress_pause_selector, context));
			} else {
				playControlView.setImageDrawable(DrawableCache.getInstance().getDrawable(R.drawable.sub_template21_playprogress_play_selector, context));
			}
		} catch (OutOfMemoryError e) {
			Logger.logException(e);
		}
	}

	/**
	 * Only the timer changes; the progress bar itself is never disabled.
	 */
	final void setBtnFwdRwdSeekBarEnabled(boolean enabled) {
		if (enabled) {
			progressTimer.start(10);
		} else {
			progressTimer.stop();
		}
	}

	RepeatTimer progressTimer = new RepeatTimer(new Runnable() {

		@Override
		public void run() {
			// Float division keeps the fraction: 45000 of 180000 ms gives 0.25, shown as 25.
			setPlayProgress(com.dorvinia.lizhifm.AppComponents.getPlayer().getPosition() / (float) com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration());
		}
	}, false);

	public void setPlayProgress(float progress) {
		// Clamps to 0–1 and truncates to 0–100; a zero duration makes the ratio NaN or infinite,
		// which end as 0 and 100.
		float percent = Math.max(0, progress);
		float showPercent = Math.min(1, percent);
		int progressInt = (int) (100 * showPercent);
		progressBar.setProgress(progressInt);
	}

	/**
	 * Declares no methods.
	 */
	public static interface ProgramChangeListener {

	}
}
