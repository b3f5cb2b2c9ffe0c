/*
 * Ends the old stream first, then plays the url again from the player's saved position, so the new
 * play starts after the old one is stopped.
 */
package com.dorvinia.lizhifm.audioengine;

/** Plays the current url again from where it was, after a source error (code 3). */
final class RetryPlayRunnable implements Runnable {
	private final AudioEnginePlayer player;

	RetryPlayRunnable(AudioEnginePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.stopStreaming(true);
		player.playAt(player.position, 0);
	}
}
