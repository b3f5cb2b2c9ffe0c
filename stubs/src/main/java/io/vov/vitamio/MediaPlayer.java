// Stands in for the Vitamio player (io.vov.vitamio.MediaPlayer). It hands each call on to
// android.media.MediaPlayer; the cache and adaptive-stream settings are no-ops and it never
// reports buffering.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/** A media player over android.media.MediaPlayer, with Vitamio's listener types. */
public class MediaPlayer {
  public interface OnPreparedListener {
    void onPrepared(MediaPlayer mp);
  }

  public interface OnBufferingUpdateListener {
    void onBufferingUpdate(MediaPlayer mp, int percent);
  }

  public interface OnErrorListener {
    boolean onError(MediaPlayer mp, int what, int extra);
  }

  public interface OnCompletionListener {
    void onCompletion(MediaPlayer mp);
  }

  public interface OnInfoListener {
    boolean onInfo(MediaPlayer mp, int what, int extra);
  }

  private final android.media.MediaPlayer player = new android.media.MediaPlayer();

  public MediaPlayer(Context context) {
  }

  public void setUseCache(boolean useCache) {
  }

  public void setAdaptiveStream(boolean adaptive) {
  }

  /**
   * Only what android.media.MediaPlayer can play works here, unlike Vitamio, which decodes more
   * formats with its own libraries.
   */
  public void setDataSource(Context context, Uri uri) throws IOException {
    player.setDataSource(context, uri);
  }

  public void setLooping(boolean looping) {
    player.setLooping(looping);
  }

  public void prepareAsync() {
    player.prepareAsync();
  }

  public void start() {
    player.start();
  }

  public void stop() {
    player.stop();
  }

  public void pause() {
    player.pause();
  }

  public void reset() {
    player.reset();
  }

  public void release() {
    player.release();
  }

  public boolean isPlaying() {
    return player.isPlaying();
  }

  public boolean isBuffering() {
    return false;
  }

  public void setOnPreparedListener(final OnPreparedListener listener) {
    player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(android.media.MediaPlayer mp) {
        listener.onPrepared(MediaPlayer.this);
      }
    });
  }

  public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
    player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
      @Override
      public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
        listener.onBufferingUpdate(MediaPlayer.this, percent);
      }
    });
  }

  public void setOnErrorListener(final OnErrorListener listener) {
    player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        return listener.onError(MediaPlayer.this, what, extra);
      }
    });
  }

  public void setOnCompletionListener(final OnCompletionListener listener) {
    player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(android.media.MediaPlayer mp) {
        listener.onCompletion(MediaPlayer.this);
      }
    });
  }

  public void setOnInfoListener(final OnInfoListener listener) {
    player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        return listener.onInfo(MediaPlayer.this, what, extra);
      }
    });
  }
}
