/*
 * Stops the streaming play when the system reports that audio is becoming noisy; nothing else is
 * changed.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Pauses the play when the audio becomes noisy (a headset is unplugged). */
final class NoisyAudioReceiver extends BroadcastReceiver {
	private final AudioEnginePlayer player;

	NoisyAudioReceiver(AudioEnginePlayer player) {
		this.player = player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The streaming player may not exist yet, and a play that is already paused or stopped is
		// left alone.
		if (player.streamingPlayer != null && player.streamingPlayer.isPlaying()) {
			player.streamingPlayer.pauseSafely();
		}
	}
}
