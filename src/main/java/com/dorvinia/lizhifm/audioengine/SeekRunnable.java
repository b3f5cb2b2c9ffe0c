/*
 * Stores the position on the player before asking the source to seek, so a later restart through
 * ResumeRunnable uses the new position.
 */
package com.dorvinia.lizhifm.audioengine;

/** Moves the play to a position (ms) on the player's handler. */
final class SeekRunnable implements Runnable {
	private final AudioEnginePlayer player;
	private final int position;

	SeekRunnable(AudioEnginePlayer player, int position) {
		this.player = player;
		this.position = position;
	}

	@Override
	public void run() {
		player.position = position;
		player.streamingPlayer.player.seekTo(position);
	}
}
