/*
 * Pauses the engine's MediaPlayer if it is still playing when this runs; a player that is already
 * paused or stopped is left untouched.
 */
package com.dorvinia.lizhifm.audioengine;

/** Five seconds into a play, makes sure the noise that covered its start is silent. */
final class PauseTimeoutRunnable implements Runnable {
	private final AudioEnginePlayer player;

	PauseTimeoutRunnable(AudioEnginePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.mediaPlayer.isPlaying()) {
			player.mediaPlayer.pause();
		}
	}
}
