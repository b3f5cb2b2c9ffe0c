/*
 * Shows a playback screen above the keyguard: a clock and date, the playing program's cover, name
 * and radio info, rewind, play/pause and forward buttons, and a seek bar that works in percent. It
 * registers itself with PlayerManager and AudioEventCenter and receives program selection,
 * play-mode, player-state and progress callbacks, which update the icon, the skip buttons, the
 * time labels and the bar. The seeking flag is set by LockScreenSeekListener while the bar is
 * being dragged, and it keeps progress callbacks from overwriting the drag. Listeners added in
 * onCreate are removed in onDestroy, and the time-tick receiver registered in onStart is
 * unregistered in onStop, so each pair must stay matched.
 */
package com.dorvinia.lizhifm.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.boot.ScreenOnOrOffReceiver;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;

import java.util.Calendar;

public class LockScreenActivity extends SlidingActivity implements View.OnClickListener, PlayerListener,
		PlayerManager.PlayerStateListener {
	private TextView timeView;
	private TextView dateView;
	TextView curTimeView;
	private LZSeekBar progressBar;
	private TextView totalTimeView;
	private TextView programNameView;
	private TextView radioInfoView;
	private ImageView rewindButton;
	private ImageView playPauseButton;
	private ImageView forwardButton;
	private ImageView coverView;
	private ImageView slideView;

	private Animation slideAnimation;
	/**
	 * True from the start of a drag on the seek bar until its release; while it is set,
	 * setCurrentTime and setProgressValue ignore playback updates.
	 */
	boolean seeking;

	/**
	 * Repeating timer running LockScreenProgressTask; setProgressEnabled starts it with the value
	 * 10 or stops it, and onDestroy stops it.
	 */
	RepeatTimer timer = new RepeatTimer(new LockScreenProgressTask(this), false);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_lock_screen, false);

		Window window = getWindow();
		// Lets the window appear above the keyguard, dismiss a non-secure keyguard, show the
		// wallpaper behind it and still allow the device to lock while the screen is on.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		// systemUiVisibility exists only from API 11, which is why onCreate suppresses NewApi; low
		// profile dims the system bars.
		if (Build.VERSION.SDK_INT >= 11) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		timeView = (TextView) findViewById(R.id.lockscreen_time);
		dateView = (TextView) findViewById(R.id.lockscreen_date_week);
		curTimeView = (TextView) findViewById(R.id.lockscreen_cur_time);
		progressBar = (LZSeekBar) findViewById(R.id.lockscreen_progressbar);
		totalTimeView = (TextView) findViewById(R.id.lockscreen_total_time);
		programNameView = (TextView) findViewById(R.id.lockscreen_program_name);
		radioInfoView = (TextView) findViewById(R.id.lockscreen_radio_info);
		rewindButton = (ImageView) findViewById(R.id.lockscreen_btn_rwd);
		playPauseButton = (ImageView) findViewById(R.id.lockscreen_btn_play_or_pause);
		forwardButton = (ImageView) findViewById(R.id.lockscreen_btn_fwd);
		coverView = (ImageView) findViewById(R.id.lockscreen_radio_cover);
		slideView = (ImageView) findViewById(R.id.lockscreen_slide);

		// The cover is a square as wide as the screen minus 48 dp on each side; if dpToPx(48)
		// gives 144 px, a 1080 px wide screen yields 1080 - 288 = 792 px.
		int coverLength = DisplayUtils.getScreenWidth(this) - 2 * DisplayUtils.dpToPx(this,48);
		ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
		coverParams.width = coverLength;
		coverParams.height = coverLength;
		coverView.setLayoutParams(coverParams);

		int slideWidth = DisplayUtils.dpToPx(this,200);
		int slideOffset = DisplayUtils.dpToPx(this,42);
		// The slide hint moves from 42 dp left of its place to 158 dp right of it (200 - 42) over
		// 3000 ms, repeating until onPause clears it.
		slideAnimation = new TranslateAnimation(-slideOffset, slideWidth - slideOffset, 0, 0);
		slideAnimation.setDuration(3000);
		slideAnimation.setRepeatCount(Animation.INFINITE);

		rewindButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		// The bar holds percent values: setProgressValue maps a 0..1 fraction onto 0..100, and the
		// seek listener divides by 100 again.
		progressBar.setMax(100f);
		progressBar.setOnSeekBarChangeListener(new LockScreenSeekListener(this));

		// slidingLayout is created in SlidingActivity.onCreate, which has already run through
		// super.onCreate.
		if (slidingLayout != null) {
			slidingLayout.setSlidingMode(0);
		}

		// Paired with the removals in onDestroy.
		PlayerManager.addListener(this);
		AudioEventCenter.getInstance().addListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		// Marks the lock screen as active for ScreenOnOrOffReceiver; onDestroy clears the mark.
		ScreenOnOrOffReceiver.setLockScreenActive(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the clock at once, since the tick receiver fires only at the next minute
		// boundary.
		updateClock();

		// Rebinds the program only when a positive program id and a Program object are both
		// available.
		if (PlayerManager.getInstance().getPlayingProgramId() > 0 && PlayerManager.getInstance().getPlayingProgram() != null) {
			onProgramSelected(true, PlayerManager.getInstance().getPlayingProgramId(),
					PlayerManager.getInstance().getPlayingProgram(), PlayerManager.getPlaylist().getType());
		}

		int playStatus = AppComponents.getPlayer().getState();
		// Player states 3, 2 and 0 count as playing, matching the states that show the pause icon
		// in onStateChanged.
		boolean isPlaying = playStatus == 3
				|| playStatus == 2
				|| playStatus == 0;
		setPlayIcon(isPlaying);
		// When playing, the bar is enabled and the progress timer started; otherwise the bar is
		// disabled and the timer stopped.
		setProgressEnabled(isPlaying, isPlaying);

		// Started here because onPause clears the animation.
		slideView.startAnimation(slideAnimation);

		long programId = PlayerManager.getInstance().getPlayingProgramId();
		Program program = PlayerManager.getInstance().getPlayingProgram();
		if (programId > 0 && program != null) {
			onProgramSelected(true, programId, program, PlayerManager.getPlaylist().getType());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		slideView.clearAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// call must stay paired with the registration in onStart.
		unregisterReceiver(timeTickReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.stop();
		ScreenOnOrOffReceiver.setLockScreenActive(this, false);
		PlayerManager.removeListener(this);
		AudioEventCenter.getInstance().removeListener(this);
		// Posts LockScreenCleanupRunnable to the main handler 5000 ms after destruction.
		LizhiApplication.mainHandler.postDelayed(new LockScreenCleanupRunnable(this), 5000);
	}

	/**
	 * Formats the current time as zero-padded 24-hour hours and minutes, e.g. hour 7 and minute 5
	 * give "07:05", and the date as year-month-day followed by the full weekday name in the
	 * default locale.
	 */
	final void updateClock() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);

		String time = (hour > 9 ? hour : "0" + hour) + ":" + (min > 9 ? min : "0" + min);
		timeView.setText(time);

		CharSequence date = DateFormat.format("yyyy-MM-dd EEEE", c);
		dateView.setText(date);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it cannot dismiss the lock screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Rewind and forward step through the playlist with PlayerManager.moveProgram, false for
		// the previous program and true for the next; the middle button toggles the player.
		switch (v.getId()) {
		case R.id.lockscreen_btn_rwd:
			com.k.a.a_2.c(this, "EVENT_PLAY_PRE");
			PlayerManager.moveProgram(false);
			com.k.a.a_2.c(this, "EVENT_LOCK_PLAYER_PRE");
			break;
		case R.id.lockscreen_btn_play_or_pause:
			AppComponents.getPlayer().playOrPause();
			com.k.a.a_2.c(this, "EVENT_LOCK_PLAYER_PLAY");
			break;
		case R.id.lockscreen_btn_fwd:
			com.k.a.a_2.c(this, "EVENT_LOCK_PLAYER_NEXT");
			PlayerManager.moveProgram(true);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Receives ACTION_TIME_TICK, which the system broadcasts once a minute, so the clock stays
	 * current while the activity is started.
	 */
	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateClock();
		}
	};

	/**
	 * Sets the bar's enabled state and either starts the progress timer with 10 or stops it;
	 * onResume passes the same playing flag for both arguments.
	 */
	public final void setProgressEnabled(boolean autoUpdate, boolean enabled) {
		progressBar.setEnabled(enabled);
		if (autoUpdate) {
			timer.start(10L);
		} else {
			timer.stop();
		}
	}

	/**
	 * Skips negative values and any update while the user drags, so the label keeps the time
	 * written by the seek listener; fractions are cut to whole seconds, e.g. 61.9 shows as 61.
	 */
	public final void setCurrentTime(float seconds) {
		if (seconds < 0 || seeking) {
			return;
		}
		curTimeView.setText(TextFormatUtils.formatDuration((long) (int) seconds));
	}

	/**
	 * A negative duration is skipped, leaving the previous total on screen.
	 */
	public final void setTotalTime(float seconds) {
		if (seconds < 0) {
			return;
		}
		totalTimeView.setText(TextFormatUtils.formatDuration((long) (int) seconds));
	}

	/**
	 * Clamps the fraction to 0..1 and truncates it to a percent, e.g. 0.456 gives 45 and 1.3 gives
	 * 100; nothing changes while seeking.
	 */
	public final void setProgressValue(float progress) {
		if (!seeking) {
			progress = Math.min(1f, Math.max(0f, progress));
			int progrss = (int) (progress * 100);
			progressBar.setProgress(progrss);
		}
	}

	private void setPlayIcon(boolean play) {
		playPauseButton.setImageResource(play ? R.drawable.bottom_player_pause_selector
				: R.drawable.bottom_player_play_selector);
	}

	/**
	 * Ignores programId and delegates to bindProgram.
	 */
	@Override
	public final void onProgramSelected(boolean isAuto, long programId, Program program, int mode) {
		bindProgram(isAuto, program, mode);
	}

	@Override
	public final void bindProgram(boolean isAuto, Program program, int mode) {
		String picUrl = null;
		if (program != null) {
			Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);
			if (radio == null) {
				radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);
			}
			picUrl = program.coverUrl;
			if ((picUrl == null || picUrl.isEmpty()) && radio != null && radio.cover != null
					&& radio.cover.thumb != null && !TextFormatUtils.isNullOrEmpty(radio.cover.thumb.file)) {
				picUrl = radio.cover.thumb.file;
			}

			if (radio != null) {
				radioInfoView.setText(radio.hasNoBand() ? "" : "FM" + radio.waveband + " " + radio.name);
				if (radio.cover != null && radio.cover.thumb != null) {
					ImageLoader.getInstance().displayImage(radio.cover.thumb.file, coverView);
				}
			}
		}

		if (picUrl != null && !picUrl.isEmpty()) {
			ImageLoader.getInstance().displayImage(picUrl, coverView);
		} else {
			coverView.setImageResource(R.drawable.ic_default_radio_cover);
		}

		forwardButton.setEnabled(PlayerManager.canSkip(true));
		rewindButton.setEnabled(PlayerManager.canSkip(false));

		programNameView.setText(program != null ? program.name : "");
	}

	@Override
	public final void onPlayModeChanged(int state) {
		forwardButton.setEnabled(PlayerManager.canSkip(true));
		rewindButton.setEnabled(PlayerManager.canSkip(false));
	}

	@Override
	public final void onStatusChanged(String filePath, int startTime) {}

	@Override
	public final void onError(String filePath, int endTime) {}

	@Override
	public final void onStateChanged(String filePath, int state, long fileSize, boolean isPlaying) {
		switch (state) {
		case 0:
		case 2:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					setPlayIcon(true);
				}
			});
			break;
		case 4:
			Logger.info("mediaPlayer state notify pause");
			LizhiApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					setPlayIcon(false);

				}
			});
			break;
		case 3:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					setPlayIcon(true);
				}
			});
			break;
		case 1:
			Logger.info("mediaPlayer state notify stop");
			LizhiApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					setPlayIcon(false);
				}
			});
			break;
		}

	}

	@Override
	public final void onVolumeChanged(String filePath, float speed) {}

	@Override
	public final void onProgramChanged(PlayingProgramData programData, boolean fromLocal) {
		Program program = PlayerManager.getInstance().getPlayingProgram();
		if (programData != null && program != null && programData.programId == program.id) {
			setCurrentTime(programData.position / 1000);
			setTotalTime(programData.duration / 1000);
			setProgressValue(1f * programData.position / programData.duration);
		}
	}

}
