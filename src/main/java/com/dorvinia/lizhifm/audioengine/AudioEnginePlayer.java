/*
 * Exposes audio playback as a remote player service. Remote calls such as playTrack, seekTo,
 * onResume and setEnabled post runnables to a Handler. startPlayback then requests audio focus,
 * publishes lock-screen metadata through RemoteControlClient and hands the url to the shared
 * StreamingMediaPlayer singleton. Events come back through PlayerCallback, are cached in the
 * state, position and lastStatus fields, and are forwarded to both the local PlayerListener and
 * the RemoteCallback. A looping MediaPlayer loaded with a raw noise resource plays while an online
 * stream has no cache file, and is paused on state 0, on errors and on stop; wake and Wi-Fi locks
 * are taken once playback starts.
 */
package com.dorvinia.lizhifm.audioengine;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.URLUtil;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.cache.RangeCache;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.ImageUtils;
import com.dorvinia.lizhifm.util.CdnHostManager;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AudioEnginePlayer extends IPlayerService.Stub implements AudioManager.OnAudioFocusChangeListener,
		StreamingMediaPlayer.PlayerCallback {
////  player core
	MediaPlayer mediaPlayer;
	StreamingMediaPlayer streamingPlayer;

///  mediacontroller
	PlayingProgramData programData;
	
	private int retryCount = 0;
	
////   basic status
	private boolean enabled = true;
	/**
	 * Set only when a transient focus loss actually paused playback, so that the next
	 * AUDIOFOCUS_GAIN resumes it; a permanent loss clears it.
	 */
	boolean resumeOnFocus = false;
	/**
	 * Last state code passed to notifyState, starting at 3; getState maps it for clients, and
	 * getDuration and getPosition use it to decide when to fall back to the cached values.
	 */
	int state = 3;
	/**
	 * Last value given to notifyStatus and returned by getStatus; stays -1 until the first
	 * onPrepared.
	 */
	private int lastStatus = -1;
	Handler handler = new Handler();
	String url;
	/**
	 * Returned by getDuration when the engine reports no duration and state is not 0.
	 */
	int duration;
	/**
	 * Cached by notifyState for states 1, 2, 3 and 6, and returned by getPosition when the engine
	 * reports zero or less in states 2 to 5.
	 */
	int position;
	String tag;
	
	
////    listener and callback
	PlayerListener listener;
	RemoteCallback callback;
	
	
////  system ops.
	PowerManager.WakeLock wakeLock;
	WifiManager.WifiLock wifiLock;
	private RemoteControlClient remoteControl;
	private ComponentName mediaButtonReceiver;

	
////   listener
	PhoneStateListener phoneStateListener = new PlayerPhoneStateListener(this);

	@Override
	public void onAudioFocusChange(int focusChange) {
		// A transient loss, including the can-duck case, pauses instead of lowering the volume and
		// marks playback for resuming. A permanent loss pauses without that mark, so a later gain
		// does not restart playback. Player exceptions are logged and not passed back to the
		// AudioManager.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			try {
				// Resumes only when the pause came from a transient loss and the player is not
				// already playing, then clears the mark so that a second gain does nothing.
				if (streamingPlayer != null && !streamingPlayer.isPlaying() && resumeOnFocus) {
					streamingPlayer.resume();
					resumeOnFocus = false;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			try {
				if (streamingPlayer != null && streamingPlayer.isPlaying()) {
					streamingPlayer.pauseSafely();
					resumeOnFocus = false;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
			
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			try {
				if (streamingPlayer != null && streamingPlayer.isPlaying()) {
					Logger.logDebug("StreamingMediaPlayer.onAudioFocusChange");
					streamingPlayer.pauseSafely();
					resumeOnFocus = true;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
			break;
		}		
		Logger.logInfo("mediaplayer on onAudioFocusChange,change is %d", focusChange);
	}
	
	public BroadcastReceiver noisyReceiver = new NoisyAudioReceiver(this);
	
	/**
	 * Runs at each playback start. It requests focus, creates the RemoteControlClient on first
	 * use, registers or unregisters media-button handling, and pushes the current program's
	 * metadata to the client.
	 */
	private void updateAudioFocus() {
		//1.request the audio focus
		AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// A refused request is only logged, and startPlayback still goes on to play.
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Logger.logDebug("AudioManager requestAudioFocus fail,result is %d",result);
		}
		//2.register the media button receiver
		//3.control the lock screen state
		if (remoteControl == null) {
			Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
			mediaButtonIntent.setComponent(mediaButtonReceiver);
			PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(AppContextHolder.getAppContext(), 0, mediaButtonIntent, 0);
			remoteControl = new RemoteControlClient(mediaPendingIntent);
		}
		
		// Media buttons stay registered unless the current program explicitly disables them; with
		// no program at all they are registered.
		if (programData != null && !programData.mediaButtonEnabled) {
			audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			RemoteControlHelper.unregisterRemoteControlClient(audioManager,remoteControl);
		} else {
			audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
			RemoteControlHelper.registerRemoteControlClient(audioManager,remoteControl);
		}
		remoteControl.setPlaybackState(3);
		if (programData != null) {
			RemoteControlClient.MetadataEditor metadataEdit = remoteControl.editMetadata();
			if (!TextFormatUtils.isNullOrEmpty(programData.artistName)) {
				metadataEdit.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,programData.artistName);
			}
			String title = null;
			if (!TextFormatUtils.isNullOrEmpty(programData.radioName)) {
				if (!TextFormatUtils.isNullOrEmpty(programData.radioBand)) {
					// For example, band 97.4 and name Morning give the album text FM97.4-Morning;
					// without a band, the name alone is used.
					title = "FM" + programData.radioBand + "-" + programData.radioName;
				} else {
					title = programData.radioName;
				}
				metadataEdit.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,title);
			}
			if (!TextFormatUtils.isNullOrEmpty(programData.programName)) {
				metadataEdit.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,programData.programName);
			}
			metadataEdit.putDuration(programData.duration);
			if (!TextFormatUtils.isNullOrEmpty(programData.coverPath)) {
				try {
					// A decode failure is logged, and the metadata is then applied without
					// artwork.
					Bitmap albumBitmap = ImageUtils.loadThumbnail(new File(programData.coverPath), 320);
					metadataEdit.putBitmap(albumBitmap);
				} catch (ImageUtils.ImageException e) {
					Logger.logException(e);
				}
			}
			metadataEdit.apply();
		}
	}
	
	/**
	 * Sets up the system hooks in order: a non-reference-counted partial wake lock, the
	 * becoming-noisy receiver, the media-button component, the streaming singleton wiring, the
	 * prepared noise player and the call-state listener. StreamingMediaPlayer is a singleton, so
	 * assigning its listener here makes the newest AudioEnginePlayer the one that receives its
	 * callbacks.
	 */
	public AudioEnginePlayer(PlayerListener listener) {
		boolean needReacquire = false;
		this.listener = listener;
		if (wakeLock != null) {
			needReacquire = wakeLock.isHeld();
			if (needReacquire)
				wakeLock.release();
			wakeLock = null;
		}
		PowerManager powerManager = (PowerManager) AppContextHolder.getAppContext().getSystemService(
				Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				AudioEnginePlayer.class.getName());
		// Not reference counted, so a single release undoes any number of acquires; the isHeld
		// checks in setWakeLockHeld depend on this.
		wakeLock.setReferenceCounted(false);
		if (needReacquire)
			wakeLock.acquire();
		
		IntentFilter filter = new IntentFilter();
		/**
		 * ACTION_AUDIO_BECOMING_NOISY 系统广播，当前音频输出变嘈杂了。发生此广播开发者应该暂停音频输出。
		 * 当前音频输出设备变更或者连接更改时触发。如果某个程序在响亮的旧扬声器上播放音乐，这种行为代表着听众可能会被突然播放的音乐吓一跳。
		 */
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		AppContextHolder.getAppContext().registerReceiver(noisyReceiver, filter);
		mediaButtonReceiver = new ComponentName(AppContextHolder.getAppContext().getPackageName(),
				MediaButtonEventReceiver.class.getName());

		streamingPlayer = StreamingMediaPlayer.getInstance();
		// Replaces any earlier listener on the shared singleton, so events from
		// StreamingMediaPlayer now arrive here.
		streamingPlayer.listener = this;
		
		mediaPlayer = new MediaPlayer();
		// Must come after the MediaPlayer is created. The noise source is prepared synchronously
		// here so that startPlayback can start it at once.
		loadNoiseSource();
		mediaPlayer.setOnErrorListener(new NoisePlayerErrorListener(this));
		
		// 电话监听
		TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

	}
	
	/**
	 * A null descriptor skips setup without notice. Failures of any kind are logged and swallowed,
	 * which leaves the noise player without a prepared source.
	 */
	final void loadNoiseSource() {
		try {
			AssetFileDescriptor fd = AppContextHolder.getAppContext().getResources().openRawResourceFd(R.raw.noise);
			if (fd != null) {
				mediaPlayer.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
				mediaPlayer.prepare();
				mediaPlayer.setLooping(true);
			}
		} catch (IllegalArgumentException e) {
			Logger.logException(e);
		} catch (IllegalStateException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	@Override
	public final void playTrack(final String path, final String tag, int seekTo, final int duration, boolean autoPlay,
			final PlayingProgramData data) throws RemoteException {
		// While disabled, the request is dropped without notice. The actual work runs later, on
		// the handler's thread, through PlayProgramRunnable.
		if (enabled) {
			handler.post(new PlayProgramRunnable(this, autoPlay, path, tag, seekTo, duration, data));
			// The pause command asks music apps that listen for it to pause. It is sent only for
			// auto-play while the url field is non-null, right after posting and not after the
			// posted runnable has run.
			if (autoPlay && url != null) {
				Intent commandIntent = new Intent();
				commandIntent.setAction("com.android.music.musicservicecommand.pause");
				commandIntent.putExtra("command", "pause");
				AppContextHolder.getAppContext().sendBroadcast(commandIntent);
			}
		}
	}
	
	/**
	 * Does nothing when url is null. Any exception is logged and skips the remaining steps, so the
	 * locks are acquired only if streamingPlayer.play returns normally.
	 */
	final void startPlayback(int position, int fileType) {
		String playUrl = url;
		try {
			if (playUrl != null) {

				Logger.logDebug("start to request audio,url is %s", url);
				// 更新焦点与控制锁屏状态
				updateAudioFocus();
				// 获取当前原始资源
				boolean localFile = playUrl.startsWith("file://");
				File fileDownload = new File((localFile ? playUrl.substring(7) : RangeCache.getCachePath(playUrl)));

				if (!localFile && !fileDownload.exists()) {
					// 在线资源尚无缓存时先播放 noise 资源
					mediaPlayer.start();
				}

				// 播放
				streamingPlayer.play(tag, url, position, true, programData != null ? programData.flags : 0,
						programData != null ? programData.playUrls : null,fileType);

				setWakeLockHeld(true);
				setWifiLockHeld(true);
			}
		} catch (Exception e) {
			Logger.logException(e, "mediaplayer init error");
		}
	}
	
	/**
	 * Creates the lock on first use as non-reference-counted; the isHeld checks make repeated
	 * calls with the same value do nothing.
	 */
	public final void setWifiLockHeld(boolean held) {
		// initLockIfNeeded
		if (wifiLock == null) {
			WifiManager wManager = (WifiManager) AppContextHolder.getAppContext().getSystemService(Context.WIFI_SERVICE);
			wifiLock = wManager.createWifiLock(WifiManager.WIFI_MODE_FULL, AudioEnginePlayer.class.getName());
			wifiLock.setReferenceCounted(false);
		}
		if (held && !wifiLock.isHeld())
			wifiLock.acquire();
		else if (!held && wifiLock.isHeld())
			wifiLock.release();
	}
	
	final void setWakeLockHeld(boolean held) {
		if (wakeLock != null) {
			// 加WakeLock，是让手机的CPU在播放的时候一直在运行，而不会深层休眠。如果系统长时间不操作的话，CPU会有睡眠机制
			if (held && !wakeLock.isHeld())
				wakeLock.acquire();
			else if (!held && wakeLock.isHeld())
				wakeLock.release();
		}
	}

	/**
	 * Restarts playback of the current url at the given position, and is ignored before any url is
	 * known.
	 */
	public final void playAt(int position,int sourceType) {
		if (url != null) {
			startPlayback(position,sourceType);
		}
	}
	
	/**
	 * Posted so that the resume runs on the handler thread; dropped while disabled.
	 */
	@Override
	public final void onResume() throws RemoteException {
		if (enabled) {
			handler.post(new ResumeRunnable(this));
		}
	}
	
	@Override
	public final void setEnabled(boolean enable) {
		// Only a real change has an effect: disabling posts a stop, while re-enabling does not
		// restart anything.
		if (this.enabled != enable) {
			this.enabled = enable;
			if (!enable) {
				handler.post(new StopRunnable(this));
			}
		}
	}
	
	@Override
	public final int getState() throws RemoteException {
		int status = -1;
		// Maps internal state codes to the status reported to clients: 0 gives 3, 1 and 6 give 4,
		// 2 and 3 give 1, 4 and 5 give 2, and any other code gives -1.
		switch (state) {
		case 0:
			status = 3;
			break;
		case 1:
		case 6:
			status = 4;
			break;
		case 2:
		case 3:
			status = 1;
			break;
		case 4:
		case 5:
			status = 2;
			break;
		}
		return status;
	}

	
	@Override
	public final void seekTo(int position) throws RemoteException {
		if (enabled) {
			handler.post(new SeekRunnable(this, position));
		}
	}
	
	@Override
	public final void setVolume(float volume) throws RemoteException {
		// streamingPlayer.player is a final field set at construction, so it is not null once
		// streamingPlayer exists.
		if (streamingPlayer != null) {
			streamingPlayer.player.setVolume(volume);
		}
	}
	

	@Override
	public final int getDuration() throws RemoteException {
		int duration = 0;
		// Engine errors are logged and treated as a duration of 0, which then triggers the
		// fallback below.
		try {
			if (streamingPlayer != null) {
				duration = (int) streamingPlayer.player.getDuration();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		Logger.logDebug("StreamingMediaPlayer getDuration duration = %s, state = %s, mDuration = %s", duration, state,
				this.duration);
		// Unless playing, when the engine reports no duration, the last value the caller supplied is
		// returned.
		if (duration <= 0 && state != 0) {
			return this.duration;
		}
		return duration;
	}

	@Override
	public final int getPosition() throws RemoteException {
		int position = 0;
		try {
			if (streamingPlayer != null) {
				position = (int) streamingPlayer.player.getPosition();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		// In states 2 to 5, a non-positive engine position is replaced by the cached one; for
		// example, engine position 0 in state 3 after notifyState cached 42000 returns 42000.
		if (position <= 0 && (state == 2 || state == 3 || state == 4 || state == 5)) {
			return this.position;
		}
		return position;
	}
	@Override
	public final String getCurrentTrackInfo() throws RemoteException {
		return tag;
	}
	
	@Override
	public final int getStatus() throws RemoteException {
		return lastStatus;
	}
	
	@Override
	public final void stop(boolean force) throws RemoteException {
		Logger.logDebug("stop currentState = " + state);
		// The position is read before stopping so that a forced notification can carry where
		// playback stopped; without force, listeners are not told and state keeps its old value.
		if (streamingPlayer != null) {
			long position = 0L;
			   try {
				   position = getPosition();
				   streamingPlayer.player.stop();
				   mediaPlayer.pause();
			   } catch (Exception e) {
				   Logger.logException(e);
			   }
			   if (force)
				   notifyState(2, position, force);
		}
	}
	

	@Override
	public final void updateProgram(PlayingProgramData data) {
		// Accepts only a refreshed copy of the same program; a different programId, or null on
		// either side, is ignored.
		if (programData != null && data != null) {
			if (programData.programId == data.programId) {
				programData = data;
				if (null != listener){
					listener.onProgramChanged(data, true);
				}
				if (null != callback){
					try {
						callback.onProgramChanged(data, true);
					} catch (RemoteException e) {
						Logger.logException(e);
					}
				}
			}
		}
	}
	
	/**
	 * paused false marks a full stop and resets the retry counter that onError uses; paused true
	 * keeps the count so that retries go on counting.
	 */
	final void stopStreaming(boolean paused) {
		if (streamingPlayer != null) {
			try {
				// playing should pause first
				if (streamingPlayer.isPlaying()) {
					streamingPlayer.pause();
				}
				streamingPlayer.player.stop();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		if (!paused) {
			retryCount = 0;
		}
	}
	
	@Override
	public final boolean switchUrl(String url) throws RemoteException {
		// Moves the current program to another url while keeping its position, duration, tag and
		// whether it was playing. Returns true whenever a program exists, even when url is null or
		// equals the current one and nothing changes.
		if (programData != null) {
			int position = getPosition();
			int duration = getDuration();
			String tag = this.tag;
			PlayingProgramData data = programData;
			programData.position = position;
			boolean canPlay = false;
			if (streamingPlayer != null) {
				// isPlaying also counts preparing, so a stream that is still preparing goes on
				// auto-playing on the new url.
				canPlay = streamingPlayer.isPlaying();
			}
			if (url != null) {
				if (!url.equals(this.url)) {
					// Stopping with paused false resets retryCount, so the new url gets a fresh
					// retry allowance.
					stopStreaming(false);
					playTrack(url, tag, position, duration, canPlay, data);
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public final void clearPlayerCache() throws RemoteException {
		String currentUrl = url;
		String exceptFiles[] = null;
		// For an online url, the .cached, .tmp and .prop files for the name that
		// URLUtil.guessFileName derives from it are kept as well; for a local or null url,
		// exceptFiles stays null and everything in the temp directory is deleted.
		if (currentUrl != null && !currentUrl.startsWith("file://")) {
			exceptFiles = new String[] { RangeCache.getTempDir() + "temp_files_mgr.prop",
					RangeCache.getTempDir() + URLUtil.guessFileName(currentUrl, null, null) + ".cached",
					RangeCache.getTempDir() + URLUtil.guessFileName(currentUrl, null, null) + ".tmp",
					RangeCache.getTempDir() + URLUtil.guessFileName(currentUrl, null, null) + ".prop" };
		}
		File[] cacheFiles = new File(RangeCache.getTempDir()).listFiles();
		if (cacheFiles != null && cacheFiles.length > 0) {
			for (File file : cacheFiles) {
				// A file named anywhere in exceptFiles, the registry included, is kept.
				if (!(exceptFiles != null && RangeCache.indexOfElement(exceptFiles, file.getAbsolutePath()) >= 0)) {
					file.delete();
				}
			}
		}
	}
	
	@Override
	public final void setRadioCover(long programId, String path) throws RemoteException {
		String currentUrl = "";
		// tag is split on commas and its second field is compared with programId written in
		// decimal; for example, tag x,1234 matches programId 1234. An empty or single-field tag
		// never matches.
		if (!TextFormatUtils.isEmptyText(tag)) {
			String[] tagString = tag.split(",");
			if (tagString != null && tagString.length > 1) {
				currentUrl = tagString[1];
			}
		}
		if (String.valueOf(programId).equals(currentUrl)) {
			// Only the local listener is told of the cover change, not the remote callback. The
			// metadata is rebuilt as in updateAudioFocus, and the playback state is left
			// untouched.
			if (listener != null && programData != null) {
				programData.coverPath = path;
				Logger.logVerbose("Player4_1Widget fireOnPlayingProgramChanged data=%s", programData);
				listener.onProgramChanged(programData, true);
				if (remoteControl != null) {
					RemoteControlClient.MetadataEditor metadataEdit = remoteControl.editMetadata();
					if (!TextFormatUtils.isNullOrEmpty(programData.artistName)) {
						metadataEdit.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, programData.artistName);
					}
					String title = null;
					if (!TextFormatUtils.isNullOrEmpty(programData.radioName)) {
						if (!TextFormatUtils.isNullOrEmpty(programData.radioBand)) {
							title = "FM" + programData.radioBand + "-" + programData.radioName;
						} else {
							title = programData.radioName;
						}
						metadataEdit.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, title);
					}
					if (!TextFormatUtils.isNullOrEmpty(programData.programName)) {
						metadataEdit.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, programData.programName);
					}
					metadataEdit.putDuration(programData.duration);
					if (!TextFormatUtils.isNullOrEmpty(programData.coverPath)) {
						try {
							Bitmap albumBitmap = ImageUtils.loadThumbnail(new File(programData.coverPath),
									320);
							metadataEdit.putBitmap(albumBitmap);
						} catch (ImageUtils.ImageException e) {
							Logger.logException(e);
						}
					}
					metadataEdit.apply();
				}
			}
		}
	}
	
	@Override
	public final void setCallback(RemoteCallback cb) throws RemoteException {
		callback = cb;
	}
	
	@Override
	public final void saveValidCdnHost(String url, List<String> list) throws RemoteException {
		CdnHostManager.saveSpeedResults(url, list);
	}
	
	@Override
	public final float getBufferProgress() throws RemoteException {
		float percent = 0.0F;
		if (streamingPlayer != null) {
			long max = streamingPlayer.player.getTotalSize();
			// An unknown or zero total size gives 0; for example, 250 downloaded of 1000 gives
			// 0.25.
			if (max > 0L) {
				percent = streamingPlayer.player.getDownloadedSize() * 1.0F / max;
			}
		}
		return percent;
	}
	
	@Override
	public final String getCurrentUrl() throws RemoteException {
		return url;
	}
	
	@Override
	public final void setSpeed(float rate) throws RemoteException {
		if (streamingPlayer != null) {
			StreamingMediaPlayer player = streamingPlayer;
			// The rate is stored even when unchanged elsewhere, and startPlaybackInternal applies
			// playbackRate again at every start.
			if (player.playbackRate != rate) {
				player.playbackRate = rate;
				if (player.player != null) {
					player.player.setSpeed(rate);
				}
			}
		}
	}
	
	@Override
	public final boolean isReady() throws RemoteException {
		// False unless the streaming player, its core and the core's engine all exist and the
		// engine reports ready.
		boolean ready = false;
		if (streamingPlayer != null) {
			StreamingMediaPlayer player = streamingPlayer;
			if (player.player != null) {
				PlayerCore core = player.player;
				if (core.engine != null) {
					ready = core.engine.isReady();
				}
			}
		}
		return ready;
	}
	
	@Override
	public void setPlaybackListener(PlayMode mode) throws RemoteException {
		if (streamingPlayer != null) {
			StreamingMediaPlayer player = streamingPlayer;
			if (player.player != null) {
				PlayerCore core = player.player;
				// The mode is kept on the core and, when the current engine is a
				// StreamAudioPlayer, copied onto the engine as well.
				core.playMode = mode;
				if (core.engine != null && core.engine instanceof StreamAudioPlayer) {
					((StreamAudioPlayer) core.engine).playMode = mode;
				}
			}
		}
	}
	/**
	 * Records the status for getStatus before notifying, so a listener that calls getStatus
	 * already sees the new value.
	 */
	private void notifyStatus(int status) {
		this.lastStatus = status;
		if (listener != null) {
			listener.onStatusChanged(tag, status);
		}
		if (callback != null) {
			try {
				callback.onStatusChanged(tag, status);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
	}

//////
	private void notifyState(int state, long position, boolean force) {
		// playState is the code sent to the RemoteControlClient and status the one sent to
		// listeners; they default to 2 and 1, and each case overrides them as needed.
		int playState = 2;
		int status = 1;
		this.state = state;
		Logger.logInfo("mediaPlayer state is %d", state);
		// Any pending pause timeout is cancelled first, so PauseTimeoutRunnable runs only when
		// state 0 lasts 5000 ms with no further notification.
		handler.removeCallbacks(pauseTimeoutTask);
		switch (state) {
		case 0:
			// State 0 also pauses the noise player and reports playState 3 and status 3.
			mediaPlayer.pause();
			handler.postDelayed(pauseTimeoutTask, 5000);
			playState = 3;
			status = 3;
			break;
		case 1:
		case 6:
			// States 1 and 6 cache the position and report status 4; states 2 and 3 cache it and
			// keep status 1.
			this.position = (int) position;
			status = 4;
			break;
		case 2:
		case 3:
			this.position = (int) position;
			break;
		case 4:
			playState = 3;
			status = 0;
			break;
		case 5:
			status = 2;
			playState = 3;
			break;
		// Unknown states are forwarded unchanged as the status.
		default:
			status = state;
			break;
		}
		
		if (listener != null) {
			listener.onStateChanged(tag, status, position, force);
		}
		if (callback != null) {
			try {
				callback.onStateChanged(tag, status, position, force);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
		// 更新锁屏播放状态
		if (remoteControl != null) {
			remoteControl.setPlaybackState(playState);
		}
	}
	
	/**
	 * Posted by notifyState for state 0 and cancelled by the next notifyState call.
	 */
	private Runnable pauseTimeoutTask = new PauseTimeoutRunnable(this);
	
	/**
	 * 播放播出器出现错误时的错误处理
	 */
	@Override
	public final void onError(int playerStateCode) {
		// The noise player is paused on any error, so it does not keep looping after the stream
		// fails.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// 错误码为3时重新播放，最多重试两次
		if (playerStateCode == 3) {
			// The first and second code-3 errors post RetryPlayRunnable and are not reported; the
			// third is reported like any other error. stopStreaming(false) resets the count.
			retryCount++;
			if (retryCount < 3) {
				handler.post(new RetryPlayRunnable(this));
				return;
			}
		}
		if (listener != null) {
			listener.onError(tag, playerStateCode);
		}
		if (callback != null) {
			try {
				callback.onError(tag, playerStateCode);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
	}
	
	@Override
	public final void onProgress(int state, long position) {
		// Every progress event from the engine goes through notifyState with force false.
		notifyState(state, position, false);
	}
	
	@Override
	public final void onPrepared() {
		// Being prepared is reported as status 0.
		notifyStatus(0);
	}
	
	@Override
	public final void onVolumeChanged(float value) {
		if (listener != null) {
			listener.onVolumeChanged(tag, value);
		}
		if (callback != null) {
			try {
				callback.onVolumeChanged(tag, value);
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}
	}
}
