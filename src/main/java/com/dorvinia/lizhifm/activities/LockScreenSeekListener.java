/*
 * Connects the lock screen's seek bar to the player: touch start sets the activity's seeking flag
 * so playback updates stop moving the bar, dragging writes the time under the finger into the
 * current-time label, and release posts a seek-start notification, seeks, clears the flag and
 * posts SeekFinishedRunnable 1000 ms later.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;

final class LockScreenSeekListener implements LZSeekBar.OnSeekBarChangeListener {

	final LockScreenActivity activity;

	LockScreenSeekListener(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(LZSeekBar seekBar) {
		AppComponents.getNotificationCenter().postNotification("program_playing_seek_start",null);
		float progress = 1f * seekBar.getProgress() / 100;
		// Seeks to the chosen percent of the player's duration, e.g. 40 percent of a 200000
		// duration gives 80000.
		AppComponents.getPlayer().seekTo((int) (progress * AppComponents.getPlayer().getDuration()));
		activity.seeking = false;
		com.k.a.a_2.c(activity,"EVENT_LOCK_PLAYER_PROGRESS");
		LizhiApplication.mainHandler.postDelayed(new SeekFinishedRunnable(this), 1000);
	}

	@Override
	public final void onStartTrackingTouch() {
		activity.seeking = true;
	}

	@Override
	public final void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
		if (fromUser) {
			final int duration = AppComponents.getPlayer().getDuration();
			activity.curTimeView.setText(TextFormatUtils.formatDuration((long) (duration / 1000 * progress / 100)));
		}
	}

}
