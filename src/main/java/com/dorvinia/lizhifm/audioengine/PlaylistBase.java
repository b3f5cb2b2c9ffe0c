/*
 * The common surface the engine drives, so either media player can be used behind it. Completion
 * and failures come back through the two nested listeners rather than through return values.
 */
package com.dorvinia.lizhifm.audioengine;

import java.io.IOException;

/**
 * A media player the engine drives (SourcePlayer over android.media.MediaPlayer, or the native
 * LizhiMediaPlayer). Positions and durations are in ms.
 */
public interface PlaylistBase {
	/** Told when the source has played to its end. */
	interface Listener {
		void onCompletion(PlaylistBase player);
	}

	/** Told of a failure of the source. */
	interface ErrorListener {
		void onError(int what, int extra);
	}

	void setSpeed(float speed);

	int getPosition();

	int getDuration();

	boolean isPlaying();

	void pause();

	void prepare();

	void release();

	/**
	 * Only seek declares IOException, so callers must handle a failed seek on any implementation.
	 */
	void seekTo(int position) throws IOException;

	void setVolume(float volume);

	void start();

	void stop();

	void reset();
}
