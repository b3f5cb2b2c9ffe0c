/*
 * Recovers the background noise player after a failure by resetting it and loading its source
 * again.
 */
package com.dorvinia.lizhifm.audioengine;

import android.media.MediaPlayer;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/** The noise player failed: it is loaded again. */
final class NoisePlayerErrorListener implements MediaPlayer.OnErrorListener {
	private final AudioEnginePlayer player;

	NoisePlayerErrorListener(AudioEnginePlayer player) {
		this.player = player;
	}

	/**
	 * Resetting first puts the MediaPlayer back in its idle state before loadNoiseSource sets it
	 * up again; returning true marks the error as handled, so the completion listener is not
	 * called.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("noise player error what = %s, extra = %s", what, extra);
		mp.reset();
		player.loadNoiseSource();
		return true;
	}
}
