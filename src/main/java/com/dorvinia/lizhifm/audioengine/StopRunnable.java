/*
 * Stops the current stream on the player's handler, passing false to stopStreaming where
 * RetryPlayRunnable passes true.
 */
package com.dorvinia.lizhifm.audioengine;

/** Stops the play on the player's handler. */
final class StopRunnable implements Runnable {
	private final AudioEnginePlayer player;

	StopRunnable(AudioEnginePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.stopStreaming(false);
	}
}
