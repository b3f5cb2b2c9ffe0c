/*
 * Switches the player to a new program. It records the program's url, tag, duration, start
 * position and data on the player and tells both the local listener and the remote callback. It
 * then either moves within the source that is already open or starts a fresh play.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.RemoteException;

import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * Plays a program on the player's handler: a new url (or an ended play) starts a new play from
 * seekTo, a url being played only moves there. Without autoPlay the program is only taken up.
 */
final class PlayProgramRunnable implements Runnable {
	private final AudioEnginePlayer player;
	private final boolean autoPlay;
	private final String path;
	private final String tag;
	private final int seekTo;
	private final int duration;
	private final PlayingProgramData data;

	PlayProgramRunnable(AudioEnginePlayer player, boolean autoPlay, String path, String tag, int seekTo, int duration,
			PlayingProgramData data) {
		this.player = player;
		this.autoPlay = autoPlay;
		this.path = path;
		this.tag = tag;
		this.seekTo = seekTo;
		this.duration = duration;
		this.data = data;
	}

	@Override
	public void run() {
		// This is computed before player.url is overwritten below. It also needs a live engine, so
		// a same url whose engine was dropped plays afresh.
		boolean sameUrl = path.equals(player.url) && player.streamingPlayer.player.engine != null;
		player.url = path;
		player.tag = tag;
		player.duration = duration;
		player.position = seekTo;
		player.programData = data;
		if (player.listener != null) {
			player.listener.onProgramChanged(data, autoPlay);
		}
		if (player.callback != null) {
			// A failed remote call is only logged, so the local listener and the play itself still
			// go ahead.
			try {
				player.callback.onProgramChanged(data, autoPlay);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
		// Example: the same url in state 4 with autoPlay seeks and then resumes; without autoPlay
		// it only seeks; state 0 with autoPlay while already playing falls to the second branch
		// and reports progress.
		if (sameUrl && (player.state == 0 || player.state == 1 || player.state == 4 || player.state == 5)) {
			player.streamingPlayer.player.seekTo(seekTo);
			if (autoPlay && !player.streamingPlayer.isPlaying()) {
				player.streamingPlayer.resume();
			} else if (player.state == 0) {
				// Still playing: the state is told again, as taking the program up again forgot it.
				player.onProgress(0, seekTo);
			}
		} else if (autoPlay) {
			// The old stream is stopped before playAt opens the new one from seekTo. With autoPlay
			// false and a new url, the fields change but nothing plays.
			player.stopStreaming(false);
			player.playAt(seekTo, 0);
		}
	}
}
