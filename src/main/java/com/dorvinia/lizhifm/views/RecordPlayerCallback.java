/*
 * Relays RecordPlayer events into a RecordListenWindow. A stop is posted to the window's handler
 * as StopPlaybackTask, and play and pause update the icon. Position updates are stored and posted
 * as progressTask unless the user is seeking or a post-seek warm-up is still counting.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.activities.record.RecordPlayer;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * 录音播放回调
 */
final class RecordPlayerCallback implements RecordPlayer.PlayerListener {
	@Override
	public void onStopped() {
		if (owner.handler != null) {
			owner.handler.post(new StopPlaybackTask(this));
		}
	}

	@Override
	public void onPlaying() {
		owner.warmupCount = 4;
		owner.updatePlayIcon(true);
	}

	@Override
	public void onPosition(long position, long duration) {
		if (!owner.seeking) {
			// After a seek warmupCount is 0, so the updates at counts 0 to 3 are dropped and the
			// fifth is shown; onPlaying sets it to 4 to skip the warm-up.
			if (owner.warmupCount < 4) {
				owner.warmupCount++;
			} else {
				owner.playPosition = position;
				owner.duration = duration;
				Logger.i("RecordPauseWindow onPositionMixPlay mPlayPosition = " + owner.playPosition + " mPlayDuration = " + owner.duration);
				if (owner.handler != null) {
					owner.handler.post(owner.progressTask);
				}
			}
		}
	}

	@Override
	public void onPaused() {
		owner.updatePlayIcon(false);
	}

	final RecordListenWindow owner;

	RecordPlayerCallback(RecordListenWindow recordListenWindow) {
		owner = recordListenWindow;
	}
}
