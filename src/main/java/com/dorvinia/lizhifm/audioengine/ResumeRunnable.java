/*
 * On the player's handler, resumes the engine when one is present; otherwise it starts the url
 * again at the player's saved position.
 */
package com.dorvinia.lizhifm.audioengine;

/** Plays on: resumes a paused play, or starts the current url again from its position. */
final class ResumeRunnable implements Runnable {
	private final AudioEnginePlayer player;

	ResumeRunnable(AudioEnginePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.streamingPlayer.player.engine != null) {
			player.streamingPlayer.resume();
		} else {
			player.playAt(player.position, 0);
		}
	}
}
