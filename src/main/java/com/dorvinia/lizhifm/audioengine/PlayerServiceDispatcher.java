/*
 * Wraps every service call in a catch of RemoteException and turns a failure into a
 * lost-connection notice. It then returns a neutral value instead: null for strings, -1 for the
 * state and 0 for numbers. The callback is registered once, in the constructor.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.RemoteException;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The bound player service as the proxy uses it: it registers AudioEventCenter for the service's
 * events, and a failed call (RemoteException) drops the connection through the lost listener.
 */
public final class PlayerServiceDispatcher {
	public final IPlayerService service;
	/**
	 * Assigned before the constructor calls setCallback, because a failure there already calls
	 * this listener.
	 */
	private final OnDispatcherLostListener lostListener;

	public PlayerServiceDispatcher(IPlayerService service, OnDispatcherLostListener lostListener) {
		this.service = service;
		this.lostListener = lostListener;
		try {
			service.setCallback(AudioEventCenter.getInstance());
		} catch (RemoteException e) {
			onRemoteException();
		}
	}

	/**
	 * Public so that callers making their own calls on service can report a failure the same way.
	 */
	public void onRemoteException() {
		Logger.error("player service call failed");
		lostListener.onDispatcherLost();
	}

	public String getCurrentUrl() {
		try {
			return service.getCurrentUrl();
		} catch (RemoteException e) {
			onRemoteException();
			return null;
		}
	}

	/** Pauses while playing or preparing (public states 3 and 2), and plays on otherwise. */
	public void playOrPause() {
		try {
			// Example: state 3 (playing) or 2 (preparing) stops with false, while 4 (paused), 1
			// (stopped) or 0 asks the service to resume.
			int state = service.getState();
			if (state == 3 || state == 2) {
				service.stop(false);
			} else {
				service.onResume();
			}
		} catch (RemoteException e) {
			onRemoteException();
		}
	}

	public int getState() {
		try {
			return service.getState();
		} catch (RemoteException e) {
			onRemoteException();
			// -1 lies outside the public states, so callers can tell a failed call from a real
			// state.
			return -1;
		}
	}

	public int getPosition() {
		try {
			return service.getPosition();
		} catch (RemoteException e) {
			onRemoteException();
			// 0 stands in for a failed call, so a caller cannot tell it from a real position of 0
			// without checking getState.
			return 0;
		}
	}

	public int getDuration() {
		try {
			return service.getDuration();
		} catch (RemoteException e) {
			onRemoteException();
			return 0;
		}
	}

	public String getCurrentTrackInfo() {
		try {
			return service.getCurrentTrackInfo();
		} catch (RemoteException e) {
			onRemoteException();
			return null;
		}
	}

	public float getBufferProgress() {
		try {
			return service.getBufferProgress();
		} catch (RemoteException e) {
			onRemoteException();
			return 0;
		}
	}

	/** The service keeps no speed to ask for: the saved choice ("player_speed") is the one in use. */
	public float getSpeed() {
		return AppContextHolder.getSharedPreferences().getFloat("player_speed", 1.0f);
	}
}
