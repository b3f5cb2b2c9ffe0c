/*
 * Drives one prepared MediaPlayer from a worker thread: togglePlayback starts the thread or wakes
 * it from a pause, run polls the player every 100 ms to report its position until playback ends or
 * is cancelled, and seek moves the player directly. The volatile flags are shared between the
 * caller and that thread.
 */
package com.dorvinia.lizhifm.activities.record;

import android.media.MediaPlayer;

import com.dorvinia.lizhifm.activities.record.audiomix.FFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.IOException;

/**
 * Plays a recording back on a thread of its own, through the platform's player. Its owner pauses
 * it by setting {@link #paused} and ends it by setting {@link #released} and {@link #cancelled},
 * waking a paused thread through {@link #lock}.
 * <ul>
 * <li>released, not prepared: no thread runs (not started yet, or played to the end); the
 * player is kept for the next start and released by the owner.</li>
 * <li>prepared: the thread plays, or waits while paused.</li>
 * </ul>
 */
public final class RecordPlayer implements Runnable {
  public interface PlayerListener {
    void onStopped();

    void onPlaying();

    void onPosition(long position, long duration);

    void onPaused();
  }

  /** The recording, ready to play. */
  public final MediaPlayer track;
  /** The same player while it is held; null once released. */
  public MediaPlayer audioTrack;
  public final Object lock = new Object();
  public PlayerListener callback;
  public volatile boolean released = true;
  public volatile boolean prepared;
  public volatile boolean paused;
  public volatile boolean cancelled;

  public RecordPlayer(String path, FFmpegDecoder.AudioType type, PlayerListener listener) throws IOException {
    track = new MediaPlayer();
    try {
      track.setDataSource(path);
      track.prepare();
    } catch (IOException | RuntimeException e) {
      track.release();
      throw e;
    }
    audioTrack = track;
    callback = listener;
  }

  /** Starts playing (from the start after the end), or goes on after a pause. */
  public void togglePlayback() {
    // A call while playing and not paused matches neither branch and does nothing.
    if (released) {
      released = false;
      cancelled = false;
      paused = false;
      prepared = true;
      callback.onPlaying();
      new Thread(this, "RecordPlayer").start();
    } else if (paused) {
      paused = false;
      callback.onPlaying();
      synchronized (lock) {
        lock.notify();
      }
    }
  }

  /** Moves to a fraction (0 to 1) of the recording; returns the position in ms. */
  public long seek(float progress) throws IOException {
    // Example: progress 0.5 of a 120000 ms recording gives 60000.
    long position = (long) (progress * track.getDuration());
    track.seekTo((int) position);
    return position;
  }

  @Override
  public void run() {
    try {
      track.start();
      while (!cancelled) {
        if (paused) {
          track.pause();
          // A paused thread leaves this wait only when paused is false and the lock is notified,
          // so cancelling while paused also needs paused cleared.
          synchronized (lock) {
            while (paused) {
              lock.wait();
            }
          }
          if (cancelled) {
            break;
          }
          track.start();
        }
        // The player stops by itself at the end of the recording, which ends the loop as a normal
        // finish.
        if (!track.isPlaying()) {
          break;
        }
        callback.onPosition(track.getCurrentPosition(), track.getDuration());
        Thread.sleep(100);
      }
    } catch (InterruptedException e) {
      Logger.e(e);
    }
    // Cancelled: the player is stopped and released. Otherwise it is rewound and kept, so the next
    // togglePlayback plays from the start.
    if (cancelled) {
      track.stop();
      track.release();
      audioTrack = null;
    } else {
      track.seekTo(0);
      callback.onStopped();
    }
    // Flags are reset last, so togglePlayback can start a new thread only after this one is done
    // with the player.
    prepared = false;
    released = true;
  }
}
