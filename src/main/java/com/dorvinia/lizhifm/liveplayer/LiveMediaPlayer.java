/*
 * Plays one live audio stream at a time with Vitamio's MediaPlayer and serves it as the LivePlayer
 * binder object. play builds a player, requests audio focus, starts asynchronous preparation and
 * arms a 15-second connection timeout. onPrepared then starts playback, while onError,
 * onCompletion, the timeout task and audio focus changes end or pause it. The fields mUrl,
 * mLiveId, mPlaying and mPreparing are shared by all these paths and drive getState. Changes go to
 * the optional EventHandler: event 3 with a "state" int, event 2 with "what" and "extra" for
 * errors, and event 1 for completion.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.liveplayer.LivePlayer.LivePlayerStub;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;

/**
 * 直播播放器
 */
@SuppressWarnings("deprecation")
public final class LiveMediaPlayer extends LivePlayerStub implements OnPreparedListener, OnBufferingUpdateListener, OnErrorListener, OnCompletionListener, OnAudioFocusChangeListener, OnInfoListener {

	private String mUrl;
	private boolean mLooping;
	private long mLiveId;
	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private EventHandler mEventHandler;
	private Handler mHandler;
	/**
	 * The last timeout task posted, which cancelTimeout removes. Each ConnectTimeoutTask also
	 * checks its own URL against the current one before acting.
	 */
	private Runnable mTimeoutTask;
	/**
	 * Set after a successful start and cleared by stop, pause, error, completion and release;
	 * getState reports 1 from it.
	 */
	private boolean mPlaying;
	/**
	 * Set just before prepareAsync and cleared by onPrepared, stop and onError. onPrepared ignores
	 * a prepare that arrives after this flag was cleared.
	 */
	private boolean mPreparing;
	/**
	 * Set only by a transient focus loss that paused playback, so regaining focus resumes just
	 * those pauses and not a player stopped through stop or release.
	 */
	private boolean mPausedByFocus;

	public LiveMediaPlayer(Context context) {
		mContext = context;
		// Handler() binds to the looper of the thread that builds this object, and the timeout
		// tasks run on that thread.
		mHandler = new Handler();
		if (!Vitamio.isInitialized(context)) {
			Vitamio.initialize(context);
		}
	}

	@Override
	public final void play(long liveId, String url, boolean isLooping) throws RemoteException {
		// A different URL, including null, discards the current player and clears mUrl, so the
		// same-URL branch below is skipped. Example: playing A and then calling play with B resets
		// the player and builds a new one for B.
		if (mUrl != null && !mUrl.equals(url)) {
			reset();
		}
		boolean started = false;
		// Same URL: a player that is already playing is kept as is and one that is buffering is
		// started. Any other player is released and set to null, so a fresh one is built below.
		if (mUrl != null && mUrl.equals(url)) {
			try {
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						started = true;
					} else if (mMediaPlayer.isBuffering()) {
						mMediaPlayer.start();
						mPlaying = true;
						started = true;
					} else {
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		// Also reached right after a reset. With a null url the fields are stored and nothing else
		// happens, which leaves the player reset.
		if (!started) {
			mUrl = url;
			mLiveId = liveId;
			mLooping = isLooping;
			if (mUrl != null) {
				try {
					//取消之前可能执行的超时任务
					cancelTimeout();
					if (mMediaPlayer == null) {
						mMediaPlayer = new MediaPlayer(mContext);
					} else {
						mMediaPlayer.reset();
					}
					mPlaying = false;
					//申请音频焦点失败也继续播放
					AudioManager am = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
					int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
					if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						Logger.error("AudioManager livePlayer requestAudioFocus fail,result is %d", result);
					}
					//开始播放流
					Logger.debug("LivePlayer startPlay mUrl = %s", mUrl);
					// All listeners are set before prepareAsync, so onPrepared and onError are
					// wired before preparation begins.
					mMediaPlayer.setUseCache(false);
					mMediaPlayer.setAdaptiveStream(true);
					mMediaPlayer.setDataSource(mContext, Uri.parse(mUrl));
					mMediaPlayer.setLooping(mLooping);
					mMediaPlayer.setOnPreparedListener(this);
					mMediaPlayer.setOnBufferingUpdateListener(this);
					mMediaPlayer.setOnErrorListener(this);
					mMediaPlayer.setOnCompletionListener(this);
					mMediaPlayer.setOnInfoListener(this);
					// mPreparing must be true before prepareAsync, because onPrepared returns
					// early without starting when it is false.
					mPreparing = true;
					mMediaPlayer.prepareAsync();
					if (mEventHandler != null) {
						Bundle b = new Bundle();
						// 状态：准备中
						b.putInt("state", 5);
						// 事件：状态变化
						mEventHandler.onEvent(3, mLiveId, mUrl, b);
					}
					// 连接超时 15 秒
					mHandler.postDelayed(mTimeoutTask = new ConnectTimeoutTask(mUrl), 15000L);
				} catch (Exception e) {
					Logger.logException(e);
					// A setup failure posts the timeout task with no delay. The caller then gets
					// the same release and event 2 with -10000 as on a real timeout.
					mHandler.post(mTimeoutTask = new ConnectTimeoutTask(mUrl));
				}
			}
		} else if (mLooping != isLooping && mMediaPlayer != null) {
			mLooping = isLooping;
			mMediaPlayer.setLooping(isLooping);
		}
	}

	@Override
	public final void stop() {
		cancelTimeout();
		mPlaying = false;
		mPreparing = false;
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying() || mMediaPlayer.isBuffering()) {
					mMediaPlayer.stop();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public final void release() {
		cancelTimeout();
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
				mPlaying = false;
				if (mEventHandler != null) {
					Bundle b = new Bundle();
					b.putInt("state", 3);
					mEventHandler.onEvent(3, mLiveId, mUrl, b);
				}
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public final void setEventHandler(EventHandler handler) {
		mEventHandler = handler;
	}

	@Override
	public final long getLiveId() throws RemoteException {
		return mLiveId;
	}

	@Override
	public final String getUrl() throws RemoteException {
		return mUrl;
	}

	@Override
	public final int getState() throws RemoteException {
		int state = 4;
		if (mMediaPlayer != null) {
			try {
				if (mPreparing) {
					state = 5;
				} else if (mPlaying) {
					state = 1;
				} else {
					state = 3;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return state;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		Logger.debug("LivePlayer onPrepared...");
		// The timeout is cancelled before the check, so a prepare that arrives after stop still
		// clears the pending timeout.
		cancelTimeout();
		if (!mPreparing) {
			return;
		}
		mPreparing = false;
		try {
			mMediaPlayer.start();
			mPlaying = true;
			if (mEventHandler != null) {
				Bundle b = new Bundle();
				b.putInt("state", 1);
				mEventHandler.onEvent(3, mLiveId, mUrl, b);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug("LivePlayer what = %s, extra = %s", what, extra);
		cancelTimeout();
		mPlaying = false;
		mPreparing = false;
		if (mEventHandler != null) {
			Bundle b = new Bundle();
			b.putInt("what", what);
			b.putInt("extra", extra);
			try {
				mEventHandler.onEvent(2, mLiveId, mUrl, b);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
			
			b = new Bundle();
			b.putInt("state", 4);
			try {
				mEventHandler.onEvent(3, mLiveId, mUrl, b);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
		return false;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Logger.debug("LivePlayer onCompletion...");
		cancelTimeout();
		mPlaying = false;
		if (mEventHandler != null) {
			try {
				mEventHandler.onEvent(1, mLiveId, mUrl, new Bundle());
			} catch (RemoteException e) {
				Logger.logException(e);
			}
			
			Bundle b = new Bundle();
			b.putInt("state", 4);
			try {
				mEventHandler.onEvent(3, mLiveId, mUrl, b);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.debug("LivePlayer OnInfo what = %s, extra = %s", what, extra);
		return false;
	}

	@Override
	public final void reset() {
		cancelTimeout();
		mPlaying = false;
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		mLiveId = 0;
		mUrl = null;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		try {
			switch (focusChange) {
			case android.media.AudioManager.AUDIOFOCUS_GAIN:
				if (mMediaPlayer != null && mPausedByFocus) {
					mMediaPlayer.start();
					mPlaying = true;
					if (mEventHandler != null) {
						Bundle b = new Bundle();
						b.putInt("state", 1);
						mEventHandler.onEvent(3, mLiveId, mUrl, b);
					}
					mPausedByFocus = false;
				}

				break;
			case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// Only a player that is playing or buffering is paused, so a stopped player is not
				// marked for resume.
				if (mMediaPlayer != null && (mMediaPlayer.isPlaying() || mMediaPlayer.isBuffering())) {
					Logger.error("StreamingMediaPlayer.onAudioFocusChange");
					mMediaPlayer.pause();
					mPlaying = false;
					if (mEventHandler != null) {
						Bundle b = new Bundle();
						b.putInt("state", 3);
						mEventHandler.onEvent(3, mLiveId, mUrl, b);
					}
					mPausedByFocus = true;
				}
				break;
			case android.media.AudioManager.AUDIOFOCUS_LOSS:
				if (mMediaPlayer != null) {
					cancelTimeout();
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mPlaying = false;
							if (mEventHandler != null) {
								Bundle b = new Bundle();
								b.putInt("state", 3);
								b.putInt("audioFocus", focusChange);
								mEventHandler.onEvent(3, mLiveId, mUrl, b);
							}
							mMediaPlayer.release();
							mMediaPlayer = null;
						} catch (Exception e) {
							Logger.logException(e);
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		Logger.info("livePlayer on onAudioFocusChange,change is %d", focusChange);
	}

	/**
	 * Captures the URL at posting time, and run acts only if that URL is still current, so a task
	 * left from an earlier stream does nothing. When it acts, it releases the player (state 3) and
	 * then sends event 2 with -10000 for both what and extra.
	 */
	final class ConnectTimeoutTask implements Runnable {
		private String mUrl;

		public ConnectTimeoutTask(String url) {
			mUrl = url;
		}

		@Override
		public final void run() {
			if (mUrl != null && mUrl.equals(LiveMediaPlayer.this.mUrl)) {
				release();
				if (mEventHandler != null) {
					Bundle b = new Bundle();
					// 连接超时错误码
					b.putInt("what", -10000);
					b.putInt("extra", -10000);
					try {
						mEventHandler.onEvent(2, mLiveId, LiveMediaPlayer.this.mUrl, b);
					} catch (RemoteException e) {
						Logger.logException(e);
					}
				}
			}
		}
	}

	private void cancelTimeout() {
		// removeCallbacks matches this exact Runnable. mTimeoutTask is not cleared, so calling
		// this again does nothing more.
		if (mTimeoutTask != null) {
			mHandler.removeCallbacks(mTimeoutTask);
		}
	}
}
