/*
 * Wraps one android.media.MediaPlayer and tracks its state in mediaState, which most calls check
 * before touching MediaPlayer. The engine thread calls setDataSource, then prepare, then start.
 * Completion sets state 7 and tells stateListener. An I/O error goes to the listener so the source
 * can be fetched again, and any other error goes to errorListener. The speed is stored, then
 * applied once the player is prepared, or at once if it is already prepared, started or paused.
 */
package com.dorvinia.lizhifm.audioengine;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.IOException;

/**
 * Plays a local file (the range cache's copy of a stream, or a download) through
 * android.media.MediaPlayer for the engine thread. mediaState: 0 idle, 2 prepared, 3 started,
 * 4 paused, 5 stopped, 7 completed, -1 released.
 */
public final class SourcePlayer implements PlaylistBase {
	/** Told when the source has to be fetched again (a read error of the file). */
	public interface Listener {
		void onSourceReady();
	}

	/**
	 * Set by the owner after construction; it may be null, and every use checks for that.
	 */
	public PlaylistBase.ErrorListener errorListener;
	public PlaylistBase.Listener stateListener;
	public int mediaState;
	private final Listener listener;
	private final MediaPlayer player = new MediaPlayer();
	/**
	 * Kept so that a speed set before prepare can be applied after prepare succeeds.
	 */
	private float speed = 1.0f;

	public SourcePlayer(Listener listener) {
		this.listener = listener;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaState = 7;
				if (stateListener != null) {
					stateListener.onCompletion(SourcePlayer.this);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// An extra of MEDIA_ERROR_IO means the file could not be read, so the source is
				// fetched again and no error is reported.
				if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					SourcePlayer.this.listener.onSourceReady();
				} else if (errorListener != null) {
					errorListener.onError(what, extra);
				}
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	@Override
	public void setSpeed(float speed) {
		this.speed = speed;
		// PlaybackParams is only set in states 2 to 4. In any other state the value waits until
		// prepare applies it.
		if (mediaState >= 2 && mediaState <= 4) {
			applySpeed();
		}
	}

	private void applySpeed() {
		try {
			PlaybackParams params = new PlaybackParams();
			params.setSpeed(speed);
			player.setPlaybackParams(params);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getPosition() {
		// Outside states 2 to 4 this returns 0 and does not query MediaPlayer.
		return mediaState >= 2 && mediaState <= 4 ? player.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		// The duration is read from prepared onward, including completed (7) but not stopped (5).
		// Idle (0) and released (-1) give 0.
		return mediaState >= 2 && mediaState != 5 ? player.getDuration() : 0;
	}

	@Override
	public boolean isPlaying() {
		return mediaState == 3;
	}

	@Override
	public void pause() {
		if (mediaState == 3) {
			player.pause();
			mediaState = 4;
		}
	}

	/** Prepares synchronously; a failure is logged, reported to errorListener and leaves the player idle. */
	@Override
	public void prepare() {
		try {
			player.prepare();
			mediaState = 2;
			// A speed that was set while the player was idle is applied here, now that the player
			// can take it.
			if (speed != 1.0f) {
				applySpeed();
			}
		} catch (Exception e) {
			Logger.logException(e);
			if (errorListener != null) {
				// Reported to errorListener as unknown/IO. mediaState is not set to 2, so
				// StreamAudioPlayer sees that prepare failed.
				errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
		}
	}

	/** Frees the player once; mediaState -1 after. */
	@Override
	public void release() {
		// The -1 guard keeps a second release from calling into a MediaPlayer that is already
		// freed.
		if (mediaState != -1) {
			mediaState = -1;
			player.release();
		}
	}

	@Override
	public void seekTo(int position) throws IOException {
		player.seekTo(position);
	}

	@Override
	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	@Override
	public void start() {
		// A start in stopped (5) or completed (7) state is ignored; a stopped player must be
		// prepared again first.
		if (mediaState >= 2 && mediaState <= 4) {
			player.start();
			mediaState = 3;
		}
	}

	@Override
	public void stop() {
		if (mediaState >= 2 && mediaState <= 4) {
			player.stop();
			mediaState = 5;
		}
	}

	@Override
	public void reset() {
		player.reset();
		// After reset the player is idle and needs setDataSource and prepare before it can start.
		mediaState = 0;
	}
}
