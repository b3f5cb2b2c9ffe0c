/*
 * A single shared streaming player that records the current request (tag, url, start position,
 * flags, fallback play URLs, source type) and restarts its PlayerCore with it. PlayerCore reports
 * back through onPlayerEvent, which turns event codes into PlayerCallback calls on the one
 * registered listener. Pause and resume run under lock, while starting runs under the instance's
 * own monitor.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.Context;
import android.os.Handler;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.model.PlayUrl;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkUtil;

import java.util.List;

public final class StreamingMediaPlayer implements PlayerEventSink {
	private static StreamingMediaPlayer instance;
	/**
	 * Captured once, when the class loads; if it is null then, play only stops the core.
	 */
	private static Context context = AppContextHolder.getAppContext();

	String url;
	int seekTo;
	int flags;
	String tag;
	PlayerCallback listener;
	List<PlayUrl> playUrls;
	int sourceType;
	
	final Object lock = new Object();
	final PlayerCore player = new PlayerCore(this);

	private long pendingSeekPosition = -1L;
	float playbackRate = 1.0f;
	public boolean enabled = true;
	private Boolean released = false;
	private boolean preparing = false;
	int lastDuration = 0;
	float volume = 1.0f;

	public static synchronized StreamingMediaPlayer getInstance() {
		if (instance == null)
			instance = new StreamingMediaPlayer();
		return instance;
	}

	public interface PlayerCallback {
		public void onPrepared();
		public void onVolumeChanged(float volume);
		public void onError(int what);
		public void onProgress(int state, long position);
	}

	public final void play(String tag, String url, int seekTo, boolean isNewUrl, int flags, List<PlayUrl> playUrls,
			int sourceType) {
		Logger.logDebug("tag = %s, url = %s, seekTo = %s, flag = %s", tag, url, seekTo, isNewUrl);
		// A null url is ignored entirely. On a mobile connection with enabled false, enabled is
		// switched back on and playback restarts only for a new url; in every other case it
		// restarts.
		if (url != null) {
			this.tag = tag;
			this.url = url;
			this.seekTo = seekTo;
			this.flags = flags;
			this.playUrls = playUrls;
			this.sourceType = sourceType;

			Logger.logDebug("startplay tag = %s, url = %s, seekTo = %s", this.tag, this.url, this.seekTo);

			if (context != null) {
				if (NetworkUtil.isMobileConnected(AppContextHolder.getAppContext())) {
					if (enabled) {
						startPlaybackInternal();
					} else {
						enabled = true;
						if (isNewUrl) {
							startPlaybackInternal();
						} else {
							player.stop();
						}
					}
				} else {
					startPlaybackInternal();
				}
			} else {
				Logger.logVerbose("AudioManager playBeforeLogic:current pos invalid");
				player.stop();
			}
		}
	}
	
	Handler eventHandler = new PlayerEventHandler(this);
	
	protected static final int MSG_WHAT_PREPARE_TIME_OUT = 12;
	boolean stopRequested = false;
	boolean errorReported = false;
	Handler errorHandler = new PlayerErrorHandler(this);

	private void startPlaybackInternal() {
		synchronized (this) {
			// Resetting first discards the previous stream, and a pending prepare-timeout message
			// is removed before init so it cannot fire against the new stream. Nothing starts once
			// released is true, and a failed init resets the core again.
			player.reset();
			if (url != null && !released) {
				if (context != null) {
                    eventHandler.removeMessages(MSG_WHAT_PREPARE_TIME_OUT);
					if (player.init(context, tag, url, seekTo, flags, playUrls, sourceType)) {
                        player.setSpeed(playbackRate);
						player.start();
					} else {
						player.reset();
						Logger.logDebug("startPlay error when init player.");
					}
				}
			}
		}
	}

	@Override
	public final void onPlayerEvent(int what, int arg, Object obj) {
		switch (what) {
		case 1:
			if (listener != null) {
				listener.onPrepared();
			}
			break;
		case 2:
			if (listener != null) {
				listener.onError(arg);
			}
			break;
		case 4:
			if (listener != null) {
				long position = 0L;
				// Event 4 carries the position as a Long; a value of the wrong type is logged and
				// reported as 0.
				if (obj != null) {
					try {
						position = (Long) obj;
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
				listener.onProgress(arg, position);
			}
			break;
		case 14:
			if (listener != null) {
				listener.onVolumeChanged(((Float) obj).floatValue());
			}
			break;
		default:
			break;
		}
	}

	public final boolean isPlaying() {
		synchronized (lock) {
			// Counts preparing as playing, so focus handling and switchUrl treat a stream that is
			// still preparing as active.
			return player.isPlaying() || preparing;
		}
	}

	public final void pauseSafely() {
		synchronized (lock) {
			pause();
		}
	}

	public final void pause() {
		Logger.logDebug("AudioManager.pause");
		player.pause();
		// A pending seek above zero is applied while paused and then cleared.
		if (pendingSeekPosition > 0) {
			player.seekTo((int) pendingSeekPosition);
			pendingSeekPosition = -1;
		}
	}

	public final void resume() {
		synchronized (lock) {
			pendingSeekPosition = -1;
			if (!released) {
				PlayerCore player = this.player;
				// With no engine, the state defaults to 3 and resume is used; only engine state 6
				// triggers a full restart.
				if ((player.engine != null ? player.engine.state : 3) == 6) {
					this.player.restart();
				} else {
					this.player.resume();
				}
			}
		}
	}
}
