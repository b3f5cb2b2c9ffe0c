/*
 * Draws a playback progress row with a seek bar scaled 0–100, a position/duration label and two
 * buttons that jump back or forward 15 seconds. A repeating timer polls the shared player for
 * position and duration and writes them to the label and bar. Player state callbacks start or stop
 * that timer and enable the buttons. A tracking flag, set while the user drags the bar, keeps the
 * timer and the drag callback from overwriting the label or bar, and the chosen percent is sent to
 * the player when the drag ends. Listener registration follows the window attach cycle.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class SubCheckPlayProgressView extends LinearLayout implements 
	PlayerListener {

	private ImageView preButton;
	private ImageView nextButton;
	private SeekBar seekBar;
	private TextView durationView;
	
	private Context context;
	
	public SubCheckPlayProgressView(Context context) {
		this(context, null);
	}

	public SubCheckPlayProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, R.layout.bb_check_play_progress_view_8, this);
		this.context = context;		
		seekBar = (SeekBar) findViewById(R.id.progressbar);
		preButton = (ImageView) findViewById(R.id.img_pre15);
		nextButton = (ImageView) findViewById(R.id.img_next15);
		durationView = (TextView) findViewById(R.id.duration);
		
		preButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				seekBy(-15000);
			}
		});
		
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				seekBy(15000);
			}
		});
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Last progress reported by the bar, kept so onStopTrackingTouch can seek to it.
			private int progress;
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				tracking = false;
				// Converts the percent to milliseconds with integer math: progress 40 of a 200000
				// ms program seeks to 80000.
				com.dorvinia.lizhifm.AppComponents.getPlayer().seekTo(com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration() * progress / 100);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tracking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
				// Passes seconds to updateTime, which returns while tracking, so the label does
				// not follow the drag itself.
				updateTime(com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration() * progress / 100 / 1000, com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration() / 1000);
			}
		});
		
		// Registered here for the first attach; onAttachedToWindow re-registers only after a
		// detach, so one registration is active per attach.
		AudioEventCenter.getInstance().addListener(this);
		
		// Here states 0, 2 and 3 enable the buttons and start the timer; later callbacks for 0 and
		// 2 disable them.
		int playState = com.dorvinia.lizhifm.AppComponents.getPlayer().getState();
		setBtnFwdRwdSeekBarEnabled(playState == 3 
				|| playState == 2
				|| playState == 0);
	}

	/**
	 * Set on detach so the next attach restores the listener and the timer state removed there.
	 */
	private boolean detached;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (detached) {
			detached = false;
			AudioEventCenter.getInstance().addListener(this);
			int playState = com.dorvinia.lizhifm.AppComponents.getPlayer().getState();
			setBtnFwdRwdSeekBarEnabled(playState == 3 
					|| playState == 2
					|| playState == 0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		AudioEventCenter.getInstance().removeListener(this);
		// Stopping the timer keeps it from polling the player while the view is detached.
		progressTimer.stop();
		detached = true;
		super.onDetachedFromWindow();
	}

	// 按偏移量(毫秒)调整播放进度
	private void seekBy(int offset) {
		int position = com.dorvinia.lizhifm.AppComponents.getPlayer().getPosition() + offset;
		int duration = com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration();
		// Clamps the target: below zero goes to 0, and at or past the end goes one second before
		// it; at 10000 of 20000 ms, +15000 gives 19000, bar 95, label 19 of 20 seconds.
		if (position <= 0) {
			position = 0;
		} else if (position >= duration) {
			position = duration - 1000;
		}
		// Updates the bar and the label at once instead of waiting for the next timer tick.
		setPlayProgress((float) position / duration);
		updateTime(position / 1000, duration / 1000);
		com.dorvinia.lizhifm.AppComponents.getPlayer().seekTo(position);
	}
	
	final void setBtnFwdRwdSeekBarEnabled(boolean enabled) {
		if (enabled) {
			// Only the timer and the two buttons change; the seek bar itself stays enabled.
			progressTimer.start(10);
		} else {
			progressTimer.stop();
		}
		preButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
	}

	final void setPlayProgress(float percent) {
		// Clamps to 0–1 and truncates: 0.955 gives 95.
		int val = (int) (100 * Math.min(1, Math.max(0, percent)));
		seekBar.setProgress(val);
	}
	
	/**
	 * A field initializer, so it already exists when the constructor body calls
	 * setBtnFwdRwdSeekBarEnabled.
	 */
	RepeatTimer progressTimer = new RepeatTimer(new Runnable() {
		
		@Override
		public void run() {
			int currentPos = com.dorvinia.lizhifm.AppComponents.getPlayer().getPosition();
			updateTime(currentPos / 1000, com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration() / 1000);
			if (!tracking) {
				// Skipping zero positions and durations avoids dividing by zero; 30000 of 120000
				// ms sets the bar to 25.
				if (currentPos > 0 && com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration() > 0) {
					setPlayProgress( currentPos / (float) com.dorvinia.lizhifm.AppComponents.getPlayer().getDuration());
				}
			}
		}
	}, false);
	
	/**
	 * Written by the seek bar callbacks and read by the timer and updateTime.
	 */
	boolean tracking;
	final void updateTime(int curTime, int duration) {
		if (curTime < 0) {
			return;
		}
		if (tracking) {
			return;
		}
		Logger.debug("YKS curTime :" + curTime);
		String playPosStr = TextFormatUtils.formatDuration(curTime);
		String durationStr = TextFormatUtils.formatDuration(duration);

		Logger.debug("YKS playPosStr :" + playPosStr);
		durationView.setText(playPosStr + "/" + durationStr);
	}

	@Override
	public final void onStateChanged(String path, int status, long pos, boolean isPodcast) {
		// Each case posts to the main handler so the timer and button changes run there; unlisted
		// states change nothing.
		switch (status) {		
		case 1:
		case 4:
			LizhiApplication.mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					setBtnFwdRwdSeekBarEnabled(false); 	
				}
			});
			break;
		case 3: {
			LizhiApplication.mainHandler.post(new Runnable() {

				@Override
				public void run() {
					setBtnFwdRwdSeekBarEnabled(true);
				}
			});
		} break;
		case 0:
		case 2: {
			LizhiApplication.mainHandler.post(new Runnable() {

				@Override
				public void run() {
					setBtnFwdRwdSeekBarEnabled(false);
				}
			});
		} break;
		default:
			break;
		}
		
	}

	@Override
	public final void onStatusChanged(String path, int state) {
	}

	@Override
	public final void onError(String path, int sourceState) {
	}

	@Override
	public final void onVolumeChanged(String path, float percent) {
	}

	@Override
	public final void onProgramChanged(PlayingProgramData playingData, boolean isPlay) {
	}
}
