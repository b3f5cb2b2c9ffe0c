/*
 * Front end for the media player service. It binds to MediaPlayerService and sends playback
 * commands through a PlayerServiceDispatcher. While no dispatcher exists, commands are stored in
 * pendingCalls and replayed once the connection comes up. Reads return defaults while unbound.
 * Before playing over a network it checks shared-preference flags, the recording state and the
 * connection type, and may show a mobile-data alert. As an IPlayerCallback.Stub it also receives
 * network-state changes from the service, and each change re-arms that alert.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.URLUtil;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.AppPaths;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.AppForegroundMonitor;
import com.dorvinia.lizhifm.activities.carfm.CarFMActivity;
import com.dorvinia.lizhifm.activities.record.RecordController;
import com.dorvinia.lizhifm.audioengine.playlist.Playlist;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.dialogs.ShowAlertDialogActivity;
import com.dorvinia.lizhifm.ipc.player.IPlayerCallback;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtil;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.NetworkUtil;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayerServiceProxy extends IPlayerCallback.Stub implements OnDispatcherLostListener {
	/**
	 * Null until onServiceConnected and again after a disconnect or lost dispatcher. Every command
	 * tests it to choose between sending to the service and queueing.
	 */
	public PlayerServiceDispatcher dispatcher;
	/**
	 * Set after the first bind attempt. From then on both loss paths rebind by themselves.
	 */
	boolean bound;
	
	/** The state of the playback speed control. */
    public PlaybackSpeed playbackSpeed = new PlaybackSpeed();

	/** Contains fields for managing the playback-speed-control UI state. */
	public static final class PlaybackSpeed {
		/** Playable playback speeds. */
		public static final float[] SPEEDS = { 0.5f, 1.0f, 1.5f, 2.0f };

		/** String resource ids for the playback speed labels. */
		private static final int[] SPEED_LABEL_IDS = {
			R.string.player_speed_0_5, R.string.player_speed_1_0,
			R.string.player_speed_1_5, R.string.player_speed_2_0
		};

		/** The index of the current playback speed. */
		public int speedIndex = 1;

		/** Constructs a {@code PlaybackSpeed}. */
		public PlaybackSpeed () {
			// SPEEDS is sorted ascending, so binarySearch can locate the stored value, which must
			// match an entry exactly; for example 1.5f gives index 2.
			float currentSpeed = AppContextHolder.getSharedPreferences().
									getFloat("player_speed", 1.0f);
			speedIndex = Arrays.binarySearch(SPEEDS, currentSpeed);
		}

		/** Returns the playback speed. */
		public float getSpeed() {
			// SPEEDS and SPEED_LABEL_IDS are parallel arrays, so one index selects both the value
			// and its label.
			return SPEEDS[speedIndex];
		}

		/** Returns a string resource id for the playback speed label. */
		public int getSpeedLabelRes() {
			return SPEED_LABEL_IDS[speedIndex];
		}
	}

	/** Calls made while no service is connected, replayed once it connects. */
	final LinkedHashMap<String, ArrayList<Object>> pendingCalls =
			new LinkedHashMap<String, ArrayList<Object>>();

	/**
	 * An empty update callback that reacts to nothing.
	 */
	PlayMode.OnUpdateListener listener = new PlayMode.OnUpdateListener() {
		@Override
		public void onUpdate(long playListID, long radioId) {
		}
	};

	public PlayerServiceProxy() {
		super();
		// -1 never equals the 1 or 2 that saveNetState computes, so the current network state is
		// always written at construction.
		saveNetState(-1);
		// Binding is posted to the main handler, so it runs on the main thread after the
		// constructor returns.
		LizhiApplication.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				bindServiceIfNeeded();
			}
		});
	}

	public ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			try {
				Logger.debug("onServiceConnected");
				// The dispatcher is set before the replay, so the replayed calls reach the service
				// directly instead of being queued again.
				dispatcher = new PlayerServiceDispatcher(IPlayerService.Stub.asInterface(service), PlayerServiceProxy.this);
				// When we attach to the service, we may still have RPCs to dispatch to the service,
				// so iterate through those methods in pendingCalls and send the RPCs.
				for (Map.Entry<String, ArrayList<Object>> item : pendingCalls.entrySet()) {
					String methodName = item.getKey();
					ArrayList<Object> args = item.getValue();
					// Each cast follows the order in which the matching method added its
					// arguments. For example, playTrack stored url, title, programId, radioId,
					// onlyPlayInWifi, data, with the primitives boxed.
					if (methodName.equals("playTrack")) {
						playTrack((String) args.get(0),(String) args.get(1),(int) args.get(2),(int) args.get(3), (boolean) args.get(4), (PlayingProgramData) args.get(5));
					} else if (methodName.equals("playOrPause")) {
						playOrPause();
					} else if (methodName.equals("seekTo")) {
						seekTo((int) args.get(0));
					} else if (methodName.equals("stop")) {
						stop((boolean) args.get(0));
					} else if (methodName.equals("setSpeed")) {
						setSpeed((float) args.get(0));
					} else if (methodName.equals("clearPlayerCache")) {
						clearPlayerCache();
					} else if (methodName.equals("saveValidCdnHost")) {
						saveValidCdnHost((String) args.get(0),
								(List<String>) args.get(1));
					} else if (methodName.equals("setRadioCover")) {
						setRadioCover((long) args.get(0),
								(String) args.get(1));
					}
				}
				// The queue is cleared only after a full replay. If a replay throws, the catch
				// skips this line and the remaining entries stay queued for the next connection.
				pendingCalls.clear();
			} catch (Exception e) {
				Logger.debugException(e,"onServiceConnected error",new Object[0]);
			}

		}

		public void onServiceDisconnected(ComponentName className) {
			// With no dispatcher, later commands are queued until a rebind connects.
			dispatcher = null;
			// Rebind so that later calls reach a new service.
			if (bound) {
				doBindService(AppContextHolder.getAppContext());
			}
		}
	};

	/** Binds to the player service once. */
	private void bindServiceIfNeeded() {
		try {
			// doBindService catches its own exceptions, so this outer catch only covers failures
			// from getting the context.
			if (!bound) {
				doBindService(AppContextHolder.getAppContext());
				bound = true;
			}
		} catch (Exception e) {
			Logger.debugException(e, "context doBindService exception", new Object[0]);
		}
	}

	/**
	 * Synchronized so that bind requests from the initial bind and from the loss callbacks do not
	 * interleave.
	 */
	private synchronized void doBindService(Context context) {
		Logger.debug("doBindService");
		try {
			Intent intentService = new Intent(context, com.dorvinia.lizhifm.audioengine.MediaPlayerService.class);
			intentService.setPackage(AppContextHolder.getPackageName());
			context.getApplicationContext().bindService(intentService,
					serviceConnection, Context.BIND_AUTO_CREATE);
			// The service is started as well as bound, so under Android rules it can keep running
			// after the binding is gone.
			context.getApplicationContext().startService(intentService);
		} catch (Exception e) {
			Logger.debugException(e, "bind fail!", new Object[0]);
		}
	}


	@Override
	public void onDispatcherLost() {
		dispatcher = null;
		// Rebind to the service if it was bound before.
		if (bound) {
			doBindService(AppContextHolder.getAppContext());
		}
	}

	/** Plays a given track. */
	public void playTrack(String url, String title, int programId, int radioId, boolean onlyPlayInWifi,
			PlayingProgramData data) {
		// An empty URL is dropped outright. It is neither sent nor queued.
		if (com.dorvinia.lizhifm.util.TextFormatUtils.isEmptyText(url)) {
			Logger.error("jdoe playTrack error url is null");
			return;
		}
		if (dispatcher != null) {
			// force tells the service whether playback was cleared. It stays false when
			// onlyPlayInWifi is false. It also stays false while recording, because
			// rejectIfRecording shows its toast and returns true. In both cases the track is still
			// sent.
			boolean force = false;
			// While recording, the track is still sent but without the flag.
			if (!onlyPlayInWifi || !rejectIfRecording()) {
				force = onlyPlayInWifi;
				// The alert gate applies only to a remote URL with no cached copy while a network
				// is up. Example: on mobile data, with the alert enabled and not yet answered,
				// force becomes false and the alert is shown.
				if (onlyPlayInWifi && !url.startsWith("file://")
						&& ((url == null) || !getOnlineCacheFile(url).exists())
						&& NetworkUtil.isNetworkAvailable(AppContextHolder.getAppContext())) {
					force = isNetworkAlertRequired();
					if (!force) {
						showNetworkAlert();
					} else if (NetworkUtil.isMobileConnected(AppContextHolder.getAppContext())) {
						NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(),
								AppContextHolder.getAppContext().getString(R.string.network_flow_alert_toast));
					}
				}
			}
			// The field is copied first because the loss callbacks can null it. onRemoteException
			// then runs on the same dispatcher that failed.
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				currentDispatcher.service.playTrack(url, title,
						programId, radioId, force,
						data);
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			// A later queued playTrack replaces an earlier one under the same key, so only the
			// most recent track is replayed.
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(url);
			argsList.add(title);
			argsList.add(programId);
			argsList.add(radioId);
			argsList.add(onlyPlayInWifi);
			argsList.add(data);
			pendingCalls.put("playTrack", argsList);
		}
	}

	/** Plays a track if paused, otherwise pauses the player. */
	public void playOrPause() {
		if (dispatcher != null) {
			try {
				// A playing program is always toggled, which pauses it. This skips the recording
				// check and the network checks.
				boolean isCurrentProgramPlaying = PlayerManager.isPlaying();
				boolean force = isCurrentProgramPlaying;
				if (isCurrentProgramPlaying || !rejectIfRecording()) {
					Playlist list = PlayerManager.getPlaylist();
					if (list != null) {
						String url = dispatcher.getCurrentUrl();
						// When nothing is playing, playback resumes without network checks for a
						// playlist of type 2 or for a URL that is local or already cached.
						if (!force && (list.getType() == 2
								|| ((url != null) && (getOnlineCacheFile(url).exists() || url.startsWith("file://"))))) {
							dispatcher.playOrPause();
							return;
						}
					}

					// Remote playback with a network up goes through the alert gate. If the gate
					// does not allow playback, the alert is shown and nothing is toggled.
					if (!force && NetworkUtil.isNetworkAvailable(AppContextHolder.getAppContext())) {
						if (isNetworkAlertRequired()) {
							dispatcher.playOrPause();
						} else {
							showNetworkAlert();
						}
					} else {
						// This branch is reached either while playing or with no network. With no
						// network the alert flag is re-armed and the player is still toggled.
						if (!force) {
							AppContextHolder.getSharedPreferences().edit().
									putBoolean("need_show_network_alert", true).apply();
						}
						dispatcher.playOrPause();
					}
				}
			} catch (Exception e) {
				// Any failure in the checks still toggles the player, provided a dispatcher
				// exists.
				Logger.printException(e);
				if (dispatcher != null) {
					dispatcher.playOrPause();
				}
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			pendingCalls.put("playOrPause", argsList);
		}
	}

	public int getState() {
		Logger.error("jsmith dispatcher = %s, getState = %s", dispatcher, dispatcher != null ? dispatcher.getState() : -1);
		// -1 signals that no service is connected.
		return dispatcher != null ? dispatcher.getState() : -1;
	}


	/** Change the playback position. */
	public void seekTo(int position) {
		if (dispatcher != null) {
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				currentDispatcher.service.seekTo(position);
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(position);
			pendingCalls.put("seekTo", argsList);
		}
	}


	/** Returns the current playback position. */
	public int getPosition() {
		return (dispatcher != null) ? dispatcher.getPosition() : 0;
	}

	/** Returns the duration of the current track. */
	public int getDuration() {
		return (dispatcher != null) ? dispatcher.getDuration() : 0;
	}

	/** Returns the title of the current track. */
	public String getCurrentTrackInfo() {
		return (dispatcher != null) ? dispatcher.getCurrentTrackInfo() : null;
	}

	/** Stops the player. */
	public void stop(boolean isStop) {
		if (dispatcher != null) {
			// 先保存完成进度，再停止
			if (isStop) {
				// A positive duration means a track is loaded. The duration is stored as the
				// track's progress before the stop is sent.
				int duration = dispatcher.getDuration();
				if (duration > 0) {
					String remoteActions = dispatcher.getCurrentTrackInfo();
					String trackKey = "";
					if (!TextFormatUtils.isNullOrEmpty(remoteActions)) {
						// The track key is the second comma-separated field of the info string.
						// For example, "a,b,c" gives "b".
						String[] currentActions = remoteActions.split(",");
						if (currentActions != null && currentActions.length > 1) {
							trackKey = currentActions[1];
						}
					}
					if (remoteActions != null) {
						PlayStatStore.saveProgress(trackKey, duration);
					}
				}
			}
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				currentDispatcher.service.stop(isStop);
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(isStop);
			pendingCalls.put("stop", argsList);
		}
	}

	/** Clears the player cache. */
	public void clearPlayerCache() {
		// Same send-or-queue pattern as seekTo. The queued entry has no arguments.
		if (dispatcher != null) {
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				currentDispatcher.service.clearPlayerCache();
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			pendingCalls.put("clearPlayerCache", argsList);
		}
	}

	/**
	 * The cover is sent to the service. While unbound it is queued, and only the latest radioId
	 * and cover pair is kept.
	 */
	public void setRadioCover(long radioId, String radioCover) {
		if (dispatcher != null) {
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				currentDispatcher.service.setRadioCover(radioId,radioCover);
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(radioId);
			argsList.add(radioCover);
			pendingCalls.put("setRadioCover", argsList);
		}
	}
	/**
	 * 保存有效cdn的host
	 */
	public void saveValidCdnHost(String url, List<String> hosts) {
		// Same send-or-queue pattern. The url and hosts list are queued by reference.
		if (dispatcher != null) {
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				currentDispatcher.service.saveValidCdnHost(url,hosts);
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(url);
			argsList.add(hosts);
			pendingCalls.put("saveValidCdnHost", argsList);
		}
	}
	/**
	 * Checks whether playback may go on without showing the network alert.
	 * @return Boolean - True if the alert is switched off, already answered, or the device is on wifi.
	 */
	private static boolean isNetworkAlertRequired() {
		SharedPreferences sharedPreferences = AppContextHolder.getSharedPreferences();
		// need_show_network_alert is cleared by dismissNetworkAlert and set again by
		// onNetStateChanged and by playOrPause when there is no network. So one answer to the
		// alert lasts until the next network change.
		return !sharedPreferences.getBoolean("network_switch", true)
				|| !sharedPreferences.getBoolean("need_show_network_alert", true)
				|| (NetworkUtil.isNetworkAvailable(AppContextHolder.getAppContext()) && NetworkUtil.isWifiConnected(AppContextHolder.getAppContext())) ;
	}

	/**
	 * If there's an ongoing recording, rejecting playing.
	 *
	 * @return Boolean - Whether there's an ongoing recording.
	 */
	private static boolean rejectIfRecording() {
		// Besides returning the state, this shows the recording toast to the user whenever it
		// returns true.
		if (RecordController.getInstance().isRecording()) {
			NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(),
					AppContextHolder.getAppContext().getString(R.string.recording_not_support_play_program));
			return true;
		}
		return false;
	}


	public static void dismissNetworkAlert() {
		// Clearing the flag makes isNetworkAlertRequired return true, so later plays skip the
		// alert.
		AppContextHolder.getSharedPreferences().edit().putBoolean("need_show_network_alert", false).apply();
	}

	/**
	 * Handles a network state change.
	 */
	@Override
	public void onNetStateChanged(int netState) throws RemoteException {
		SharedPreferences sharedPreferences = AppContextHolder.getSharedPreferences();
		// Every network change re-arms the mobile-data alert, whatever the new state is.
		sharedPreferences.edit().putBoolean("need_show_network_alert", true).apply();
		// The previously saved state is passed in, so last_net_state is rewritten only when the
		// computed state differs.
		saveNetState(sharedPreferences.getInt("last_net_state", 2));
	}



	/** Shows the mobile-data flow alert. */
	void showNetworkAlert() {
		final Context context = AppContextHolder.getAppContext();
		// When the myspin server SDK reports a connection, the alert is posted as a notification.
		// Its continue action clears the alert flag and calls playOrPause again.
		if (MySpinServerSDK.sharedInstance().isConnected()) {
			CarFMActivity.ErrorDialogParams params = new CarFMActivity.ErrorDialogParams(context.getString(R.string.network_flow_alert_title),
					context.getString(R.string.network_flow_alert_msg), context.getString(R.string.cancel),
					context.getString(R.string.continue_play), new Runnable() {
				@Override
				public void run() {
					dismissNetworkAlert();
					playOrPause();
				}
			});
			
			AppComponents.getNotificationCenter().postNotification("showPlayerErrMsg",params);
		} else {
			// Otherwise a dialog activity is started if the app is in the foreground.
			if (AppForegroundMonitor.getInstance().isForeground) {
				context.startActivity(ShowAlertDialogActivity.createIntent(context, 2, null,
						context.getString(R.string.network_flow_alert_title), context.getString(R.string.network_flow_alert_msg),
						context.getString(R.string.continue_play), context.getString(R.string.cancel)));
			} else {
				// App is in background, postpone showing the dialog.
				AppContextHolder.getSharedPreferences().edit().putBoolean("show_network_alert_msg", true).apply();
			}
		}
	}

	/** Returns the buffered part of the current track, 0 to 1. */
	public float getBufferProgress() {
		// 0 while unbound.
		return dispatcher != null ? dispatcher.getBufferProgress() : 0;
	}

	/** Returns the current playback speed as a float. */
	public float getSpeed() {
		// This is the service's current speed and 0 while unbound. It is separate from the locally
		// stored playbackSpeed.
		return dispatcher != null ? dispatcher.getSpeed() : 0;
	}



	private static File getOnlineCacheFile(String url) {
		// Uses the app cache directory by default, or the external root path when external storage
		// is available.
		String path = AppContextHolder.getAppContext().getCacheDir().getAbsolutePath() + "/";
		if (StorageUtil.isExternalStorageAvailable()) {
			path = AppPaths.externalRootPath;
		}
		// The name is guessed from the URL with ".cached" appended. For example, a URL ending
		// "abc.mp3" maps to "onlineTmp/abc.mp3.cached".
		return new File(path + "onlineTmp/" + URLUtil.guessFileName(url, null, null) + ".cached");
	}


	/**
	 * Saves the current net state.
	 *
	 * @param state
	 *            The previously saved net state.
	 */
	private static void saveNetState(int state) {
		Context context = AppContextHolder.getAppContext();
		// Wifi is encoded as 1; mobile data and no network are both encoded as 2. Example: a saved
		// 2 with wifi now up writes 1.
		int netState = !NetworkUtil.isNetworkAvailable(context) ? 2
				: NetworkUtil.isWifiConnected(context) ? 1 : 2;
		if (state != netState) {
			AppContextHolder.getSharedPreferences().edit().putInt("last_net_state", netState).apply();
		}
	}


	/** Returns the URL of the current track. */
	public String getCurrentUrl() {
		// Null while unbound.
		return (dispatcher != null) ? dispatcher.getCurrentUrl() : null;
	}

	



	/** Changes the playback speed. */
	public void setSpeed(float speed) {
		if (dispatcher != null) {
			PlayerServiceDispatcher currentDispatcher = dispatcher;
			try {
				// Queued while unbound, and only the most recent speed survives to the replay.
				currentDispatcher.service.setSpeed(speed);
			} catch (RemoteException e) {
				currentDispatcher.onRemoteException();
			}
		} else {
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(speed);
			pendingCalls.put("setSpeed", argsList);
		}
	}




	/** Returns whether the playback speed is the default. */
	public boolean isNormalSpeed() {
		// Index 1 is 1.0f in SPEEDS. This reads the local speed state, not the service.
		return (playbackSpeed == null) || (playbackSpeed.speedIndex == 1);
	}

}
