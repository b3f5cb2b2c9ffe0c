/*
 * Handles drags on the listen window's seek bar: starting a drag sets seeking, each change shows
 * the time under the thumb, and release seeks the player and restarts the warm-up.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;

import java.io.IOException;

/**
 * seek监听器
 */
final class RecordSeekListener implements LZSeekBar.OnSeekBarChangeListener {
	final RecordListenWindow owner;

	RecordSeekListener(RecordListenWindow listenWindow) {
		owner = listenWindow;
	}

	@Override
	public void onStopTrackingTouch(LZSeekBar seekBar) {
		if (owner.player != null) {
			// Turns 0 to 1000 into a fraction, so 250 seeks to 0.25 of the track; after an
			// IOException the seeking flag and warm-up are still reset.
			float progress = seekBar.getProgress() / 1000f;
			try {
				owner.seekPosition = owner.player.seek(progress);//执行的seek代码
			} catch (IOException e) {
				Logger.e(e);
			}
			owner.seeking = false;
			owner.warmupCount = 0;
		}
	}

	@Override
	public void onStartTrackingTouch() {
		owner.seeking = true;
	}

	@Override
	public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
		if (owner.seeking && owner.player != null) {
			// Progress 500 with a track duration of 120000 gives 500/1000*120000/1000 = 60,
			// truncated to an int before formatting.
			int duration = (int) (progress / 1000.0F * owner.player.track.getDuration() / 1000.0F);
			owner.realTimeText.setText(TextFormatUtils.formatDuration((long) duration));//更新实时时间
		}
	}
}
