/*
 * Full-screen popup for replaying a recorded MP3 track before the user continues or rerecords.
 * prepare builds a RecordPlayer on the track path with a RecordPlayerCallback, which updates the
 * icon and position fields and posts progressTask to the handler. RecordSeekListener drives
 * seeking through the seeking, seekPosition and warmupCount fields. The play button toggles
 * playback; cancel pauses and shows a rerecord confirmation; ok resumes recording with
 * savedRecord. dismiss calls callback.onClosed without a null check, so callback must be set
 * before the window is dismissed.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.record.RecordActivity;
import com.dorvinia.lizhifm.activities.record.RecordPlayer;
import com.dorvinia.lizhifm.activities.record.audiomix.FFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;

public final class RecordListenWindow extends PopupWindow implements View.OnClickListener {
	final LZSeekBar seekBar;
	public LizhiFloatingActionButton playButton;
	private final TextView cancelButton;
	private final TextView okButton;
	final TextView realTimeText;
	public final TextView timeText;

	private PlayIconDrawable playDrawable = new PlayIconDrawable();

	/**
	 * Counts position updates skipped after a seek; the value 4 means none are pending.
	 */
	int warmupCount = 4;

	long recordTime;
	long duration;
	long playPosition;
	/**
	 * Set to -1 by prepare, then to the value returned by the last seek.
	 */
	long seekPosition;
	/**
	 * True while the user drags the seek bar; position updates are ignored meanwhile.
	 */
	boolean seeking;

	Handler handler = new Handler();
	Context context;

	RecordPlayer player;

	public RecordActivity.RecordState savedRecord;

	public RecordListenCallback callback;

	public interface RecordListenCallback {
		void onContinueRecord(RecordActivity.RecordState savedRecord);

		void onRerecord();

		void onClosed();
	}

	public RecordListenWindow(Context context) {
		super(context, null);
		
		this.context = context;
		setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		View mainView = View.inflate(context, R.layout.activity_record_listen, null);

		seekBar = (LZSeekBar) mainView.findViewById(R.id.popup_progressbar);
		playButton = (LizhiFloatingActionButton) mainView.findViewById(R.id.listen_play);
		cancelButton = (TextView) mainView.findViewById(R.id.dialog_cancel);
		okButton = (TextView) mainView.findViewById(R.id.dialog_ok);
		realTimeText = (TextView) mainView.findViewById(R.id.listen_record_real_time);
		timeText = (TextView) mainView.findViewById(R.id.listen_record_time);

		// The bar runs from 0 to 1000, so progress divided by 1000 is the fraction of the track.
		seekBar.setMax(1000.0F);
		seekBar.setOnSeekBarChangeListener(new RecordSeekListener(this));

		playButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		playButton.setImageDrawable(playDrawable);
		playDrawable.target = playButton;

		// 设置弹出窗体的View
		this.setContentView(mainView);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);

		// 设置弹出窗体的宽
		this.setWidth(DisplayUtils.getScreenWidth(context));
		// 设置弹出窗体的高
		this.setHeight(DisplayUtils.getScreenHeight(context));
	}

	/**
	 * Returns false when the RecordPlayer constructor throws; the exception is logged, not
	 * rethrown.
	 */
	public final boolean prepare(String savedTrackPath) {
		try {
			player = new RecordPlayer(savedTrackPath, FFmpegDecoder.AudioType.MP3, playerListener);
			seekPosition = -1;
		} catch (Exception e) {
			Logger.e(e);
		}
		return player != null;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.listen_play) {//正在播放时点击则暂停
			// Only a playing player (prepared, not paused, not released) is paused; every other
			// state toggles playback when a player exists.
			if (player != null && !player.released && player.prepared && !player.paused) {
				pausePlayer();
			} else if (player != null && !player.released && !player.prepared && player.paused) {
				if (player != null) {
					player.togglePlayback();
				}
			} else {//其他情况点击播放
				if (player != null) {
					player.togglePlayback();
				}
			}

		} else if (id == R.id.dialog_cancel) {//重录按钮
			// Pauses before showing the confirmation dialog; RerecordTask, passed to the dialog,
			// calls callback.onRerecord.
			pausePlayer();
			
			((BaseActivity)context).showDialog(context.getString(R.string.listen_remove_title), context
					.getString(R.string.listen_remove_content), context.getString(R.string.draft_confir_dialog_cancel),
					context.getString(R.string.list_remove), new RerecordTask(this));

			this.dismiss();

		} else if (id == R.id.dialog_ok) {//继续录制按钮
			// dismiss already stops and clears the player and calls callback.onClosed, and it does
			// so before onContinueRecord runs.
			dismiss();
			pausePlayer();
			if (callback != null) {
				callback.onContinueRecord(savedRecord);
			}

			Analytics.logEvent(context, "EVENT_RECORD_REPLAY_CONTINUE_RECORD");
		}
	}

	private RecordPlayer.PlayerListener playerListener = new RecordPlayerCallback(this);

	/**
	 * 仅在未释放时才暂停
	 */
	private void pausePlayer() {
		// The listener is told first so the icon flips to play; the paused flag is set only if the
		// player hasn't been released.
		if (player != null) {
			if (player.callback != null) {
				player.callback.onPaused();
			}

			if (!player.released) {
				player.paused = true;
			}
		}
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		SleepTimer.getInstance().startTimer(context);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// 离开播放跳转页后停止播放
		if (player != null && player.callback != null) {
			player.callback.onStopped();
		}

		// 离开播放跳转页的时候播放暂停了的状态下，通知暂停了的线程自我了结
		if (player != null) {
			// A released but unprepared player only has its AudioTrack stopped and freed.
			// Otherwise the player is marked released and cancelled, and a thread paused on
			// player.lock is woken so it can end.
			if (player.released && !player.prepared) {
				if (player.audioTrack != null) {
					player.audioTrack.stop();
					player.audioTrack.release();
					player.audioTrack = null;
				}
			} else {
				player.released = true;
				player.cancelled = true;
				if (player.paused) {
					player.paused = false;
					// notify must run while holding player.lock, or Java throws
					// IllegalMonitorStateException.
					synchronized (player.lock) {
						player.lock.notify();
					}
				}
			}

			// With no player, later play clicks and seek-bar releases do nothing until prepare
			// runs again.
			player = null;
		}

		if (handler != null) {
			handler.removeCallbacks(progressTask);
		}
		callback.onClosed();
		if (handler != null) {
			handler.removeCallbacks(progressTask);
		}
	}

	final Runnable progressTask = new ProgressTask(this);

	public final void updatePlayIcon(boolean play) {
		if (playDrawable != null) {
			if (play) {
				// true animates to the pause icon, which is shown while playing; false animates to
				// the play icon.
				playDrawable.animateToPause(true);
			} else {
				playDrawable.animateToPlay(true);
			}
		}
	}
}
