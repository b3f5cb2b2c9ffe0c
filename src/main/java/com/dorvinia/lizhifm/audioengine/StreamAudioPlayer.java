/*
 * A thread that plays one stream. run first fetches every byte range the range cache lacks, then,
 * holding the lock, gives the cache file to the SourcePlayer, prepares it, seeks and starts it.
 * Pause, resume, seek, stop and release come from other threads and share the lock and the
 * released flag with run. A stop during fetch therefore ends the loop, and a stop before prepare
 * keeps the player from starting. A stop keeps its position for a restart, and a restart needs a
 * new instance because start runs only once.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.Context;

import com.dorvinia.lizhifm.audioengine.cache.RangeCache;
import com.dorvinia.lizhifm.audioengine.connect.RangeRequestTask;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;
import java.io.IOException;

/**
 * The engine thread of one play: it fetches the byte ranges of the stream that the range cache
 * lacks (HTTP range requests), then plays the cached file through a SourcePlayer from the seek
 * position. A "file://" url is played as it is. States: 5 fetching, 0 playing, 1 paused,
 * 6 stopped (a resume starts a new thread), 3 ended.
 */
public final class StreamAudioPlayer extends BasePlayerThread {
	public PlayMode playMode;
	private final int seekTo;
	/**
	 * volatile because start sets it under the lock while isStarted reads it without the lock.
	 */
	private volatile boolean started;
	private Thread worker;
	private long totalSize;
	private long downloadedSize;
	/**
	 * Holds the position while stopped (6), because the freed player can no longer report one.
	 */
	private long stoppedPosition;

	public StreamAudioPlayer(Context context, String sourceInfo, String sourceUrl, int type, int rate,
			PlayerEventSink listener, int seekTo) {
		super(context, sourceInfo, sourceUrl, type, rate, listener);
		this.seekTo = seekTo;
		attachPlayer(player);
	}

	@Override
	protected void attachPlayer(PlaylistBase playlistMediaPlayer) {
		playlistMediaPlayer.setVolume(1.0f);
	}

	@Override
	public void run() {
		try {
			setState(5);
			String path = sourceUrl.startsWith("file://") ? sourceUrl.substring(7) : fetch();
			synchronized (this) {
				// Checking released under the lock means a stop or release that arrived during
				// fetch is not undone by starting the player.
				if (released || path == null) {
					return;
				}
				player.setDataSource(path);
				player.prepare();
				// prepare reports a failure to errorListener and does not throw, so any mediaState
				// other than 2 here means there is nothing to start.
				if (player.mediaState != 2) {
					return;
				}
				// A seekTo of 0 means play from the start, so no seek is made.
				if (seekTo > 0) {
					player.seekTo(seekTo);
				}
				player.start();
				setState(0);
			}
			// The started event is sent after the lock is released.
			dispatchEvent(1, 0, sourceInfo);
		} catch (Exception e) {
			// Any failure in fetch or in the player ends the play the same way a source error
			// does: error -1, state 3, event 2 with code 1, then the stats.
			Logger.logException(e, "StreamAudioPlayer play error");
			recordError(-1, 0);
			setState(3);
			dispatchEvent(2, 1, sourceInfo);
			reportStats();
		}
	}

	/**
	 * Downloads each gap of the cache in turn, from the first byte missing to the next cached
	 * range (or the end), and returns the cache file once every byte is there.
	 */
	private String fetch() throws IOException, InterruptedException {
		String cachePath = RangeCache.getCachePath(sourceUrl);
		File file = new File(cachePath);
		long offset = 0;
		while (!released) {
			// Once a range task has sized the file, its length is the whole stream's size. A
			// length of 0 means nothing is cached yet, so no range is looked up.
			long total = file.length();
			RangeCache.Range range = total > 0 ? RangeCache.findRange(sourceUrl, offset) : null;
			// A cached range that covers offset is skipped. For example, with range 0-499 in a
			// 1000-byte file, offset becomes 500 and the gap from 500 is fetched next. When offset
			// reaches 1000, every byte is present.
			if (range != null && range.start <= offset) {
				offset = range.end + 1;
				downloadedSize = offset;
				totalSize = total;
				if (offset >= total) {
					return cachePath;
				}
				continue;
			}
			// With no cached range after offset, the task asks up to total-1. For an empty file
			// that is -1, which RangeRequestTask sends as an open range to the stream's end.
			long end = range != null ? range.start - 1 : total - 1;
			RangeRequestTask task = new RangeRequestTask(sourceUrl, sourceInfo, cachePath, offset, end);
			task.execute();
			// Blocks this thread until the task has run. On the next loop round the range the task
			// saved is found and skipped.
			task.waitDone();
			// A task that received nothing would leave the same gap to be asked for again, so the
			// play is ended through run's catch.
			if (task.received <= 0) {
				throw new IOException("no data for " + sourceUrl + " at " + offset);
			}
		}
		// Reached only when a stop or release set released during the fetch.
		return null;
	}

	@Override
	protected long getPlayStat(int key) {
		// Key 0 gives the bytes cached so far; any other key gives the stream's size.
		return key == 0 ? downloadedSize : totalSize;
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	protected boolean isRunning() {
		return worker != null && worker.isAlive();
	}

	@Override
	protected synchronized void pause() {
		if (state == 0) {
			player.pause();
			setState(1);
		}
	}

	/** Plays on after a pause. */
	synchronized void resumePlayback() {
		if (state == 1) {
			player.start();
			setState(0);
		}
	}

	@Override
	protected synchronized void releaseResources() {
		released = true;
		if (player != null) {
			player.release();
		}
	}

	/** Stops and frees the source, keeping the position for the restart (state 6). */
	@Override
	protected synchronized void stopPlayback() {
		// The position is read before state 6 is set. After that, getCurrentPosition would return
		// the old stoppedPosition.
		stoppedPosition = getCurrentPosition();
		released = true;
		setState(6);
		player.stop();
		player.release();
		reportStats();
	}

	/** Runs the play on a thread of its own, once. */
	@Override
	public synchronized void start() {
		// A Thread can start only once, so a second call is ignored. Playing again after a stop
		// needs a new StreamAudioPlayer.
		if (!started) {
			started = true;
			worker = new Thread(this, "Aplayer");
			worker.start();
		}
	}

	/** Moves the play; a stopped one (6) restarts from there. */
	synchronized void seekTo(int position) throws IOException {
		if (state == 0 || state == 1) {
			player.seekTo(position);
		} else if (state == 6) {
			// While stopped the player is freed, so a seek only moves the position the restart
			// will use.
			stoppedPosition = position;
		}
	}

	/** The position a restart plays from: where a stop left off, else the current one. */
	int getRestartPosition() {
		return (int) getCurrentPosition();
	}

	@Override
	protected long getCurrentPosition() {
		if (state == 6) {
			return stoppedPosition;
		}
		// Read without the lock. After release, SourcePlayer answers 0 because its mediaState is
		// -1.
		return player != null ? player.getPosition() : 0;
	}

	@Override
	protected long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Override
	protected long getBufferSize() {
		return totalSize;
	}

	@Override
	protected boolean isBuffering() {
		return state == 5;
	}

	@Override
	protected long getBufferPosition() {
		return downloadedSize;
	}

	boolean isReady() {
		return state == 0 || state == 1;
	}
}
