/*
 * Owns at most one StreamAudioPlayer at a time and forwards start, pause, seek, volume and speed
 * to it; every call does nothing or returns 0 while no engine exists. It remembers the context,
 * tag, url, source type and speed of the last init, so restart can build a new engine for the same
 * source. The engine and playMode fields are package-visible.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.Context;

import com.dorvinia.lizhifm.model.PlayUrl;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.IOException;
import java.util.List;

/** Holds the engine thread of the current play and hands the player's commands to it. */
public final class PlayerCore {
	StreamAudioPlayer engine;
	PlayMode playMode;
	private final PlayerEventSink sink;
	private Context context;
	private String tag;
	private String url;
	private int sourceType;
	/**
	 * Kept so that a restarted engine is given the same speed as the one it replaces.
	 */
	private float speed = 1.0f;

	public PlayerCore(PlayerEventSink sink) {
		this.sink = sink;
	}

	/** Drops the engine quietly: no events. */
	public void reset() {
		// engine is set to null after release, so later calls see no engine and do nothing.
		if (engine != null) {
			engine.releaseResources();
			engine = null;
		}
	}

	public boolean init(Context context, String tag, String url, int seekTo, int flags, List<PlayUrl> playUrls,
			int sourceType) {
		// Replaces engine without releasing the old one, so callers release it first, as restart
		// does; it always returns true.
		this.context = context;
		this.tag = tag;
		this.url = url;
		this.sourceType = sourceType;
		engine = new StreamAudioPlayer(context, tag, url, sourceType, 0, sink, seekTo);
		// playMode is copied onto each new engine, so it must be set before init to take effect.
		engine.playMode = playMode;
		return true;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		if (engine != null) {
			engine.setSpeed(speed);
		}
	}

	public void start() {
		if (engine != null) {
			engine.start();
		}
	}

	public void stop() {
		// States 6 and 3 skip stopPlayback, so a stop in those states leaves the engine as it is.
		if (engine != null && engine.state != 6 && engine.state != 3) {
			engine.stopPlayback();
		}
	}

	public void pause() {
		if (engine != null) {
			engine.pause();
		}
	}

	public void resume() {
		if (engine != null) {
			engine.resumePlayback();
		}
	}

	/** A new engine thread for the same source, from where the stopped one left off. */
	public void restart() {
		if (engine != null) {
			// The position is read before release, while the old engine still holds it.
			int position = engine.getRestartPosition();
			engine.releaseResources();
			if (init(context, tag, url, position, 0, null, sourceType)) {
				// The new engine gets the kept speed before start, so a restart does not change
				// the playback rate.
				setSpeed(speed);
				start();
			}
		}
	}

	public void seekTo(int position) {
		try {
			// An IOException from the engine's seek is logged and swallowed, so callers never see
			// it.
			if (engine != null) {
				engine.seekTo(position);
			}
		} catch (IOException e) {
			Logger.logException(e);
		}
	}

	public boolean isPlaying() {
		// Only engine state 0 counts as playing.
		return engine != null && engine.state == 0;
	}

	public void setVolume(float volume) {
		if (engine != null) {
			engine.setVolume(volume);
		}
	}

	public long getDuration() {
		return engine != null ? engine.getDuration() : 0;
	}

	public long getPosition() {
		return engine != null ? engine.getCurrentPosition() : 0;
	}

	public long getTotalSize() {
		return engine != null ? engine.getBufferSize() : 0;
	}

	public long getDownloadedSize() {
		return engine != null ? engine.getBufferPosition() : 0;
	}
}
