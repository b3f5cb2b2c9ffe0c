/*
 * Fans each player event out to every listener: each Binder callback captures its arguments and
 * posts one Runnable to the main handler, which walks a snapshot of the listener list. The list is
 * guarded by the instance lock, and init only forces the lazy singleton to exist.
 */
package com.dorvinia.lizhifm.audioengine;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.model.PlayingProgramData;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI process's end of the player's events: the player service calls it (RemoteCallback) and it
 * hands each event on to the registered listeners on the main thread.
 */
public final class AudioEventCenter extends RemoteCallback.Stub {
	private static AudioEventCenter instance;
	private final List<PlayerListener> listeners = new ArrayList<PlayerListener>();

	public static synchronized AudioEventCenter getInstance() {
		if (instance == null) {
			instance = new AudioEventCenter();
		}
		return instance;
	}

	public static void init() {
		getInstance();
	}

	/** The program id of a play tag "listId,programId", or 0. */
	public static long parseProgramId(String tag) {
		// Examples: "12,345" gives 345, "12,345,6" also gives 345, and "12", "12,x" or null give
		// 0.
		if (tag != null) {
			String[] parts = tag.split(",");
			if (parts.length > 1) {
				try {
					return Long.parseLong(parts[1]);
				} catch (NumberFormatException e) {
					return 0;
				}
			}
		}
		return 0;
	}

	public synchronized void addListener(PlayerListener listener) {
		// Adding a listener already present (by equals) does nothing, so each listener is called
		// once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(PlayerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A copy taken under the lock lets listeners add or remove themselves while an event is
	 * delivered, without the loop seeing the change.
	 */
	private synchronized PlayerListener[] copyListeners() {
		return listeners.toArray(new PlayerListener[listeners.size()]);
	}

	@Override
	public void onStateChanged(final String tag, final int state, final long position, final boolean force) {
		// Binder calls arrive on binder threads; the post moves delivery to the main thread, in
		// the order the posts are made.
		LizhiApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (PlayerListener listener : copyListeners()) {
					listener.onStateChanged(tag, state, position, force);
				}
			}
		});
	}

	@Override
	public void onProgramChanged(final PlayingProgramData data, final boolean showNotification) {
		LizhiApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (PlayerListener listener : copyListeners()) {
					listener.onProgramChanged(data, showNotification);
				}
			}
		});
	}

	@Override
	public void onStatusChanged(final String tag, final int status) {
		LizhiApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (PlayerListener listener : copyListeners()) {
					listener.onStatusChanged(tag, status);
				}
			}
		});
	}

	@Override
	public void onError(final String tag, final int error) {
		LizhiApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (PlayerListener listener : copyListeners()) {
					listener.onError(tag, error);
				}
			}
		});
	}

	@Override
	public void onVolumeChanged(final String tag, final float value) {
		LizhiApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (PlayerListener listener : copyListeners()) {
					listener.onVolumeChanged(tag, value);
				}
			}
		});
	}
}
