/*
 * Receives player events as a process-wide EventHandler singleton and moves each one onto the main
 * thread. onEvent may be called on a binder thread. It only logs and posts an
 * EventDispatchRunnable holding the event fields to a main-looper Handler, so the runnables run on
 * the main thread in the order they were posted.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.lizhifm.liveplayer.EventHandler.EventHandlerStub;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * liveplayer  response eventhandler
 *
 */
public class LivePlayerEventDispatcher extends EventHandlerStub {

	private static LivePlayerEventDispatcher sInstance;
	public List<LivePlayerListener> mListeners = new ArrayList<LivePlayerListener>();
	private Handler mHandler;

	/**
	 * Lazy singleton created under the class lock on first use; later calls return the same
	 * instance without locking.
	 */
	public static LivePlayerEventDispatcher getInstance() {

		if (sInstance == null) {
			synchronized (LivePlayerEventDispatcher.class) {
				if (sInstance == null) {
					sInstance = new LivePlayerEventDispatcher();
				}
			}
		}
		return sInstance;
	}

	private LivePlayerEventDispatcher() {
		// The Handler uses the main looper no matter which thread first calls getInstance.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final void onEvent(int what, long liveId, String url, Bundle payload) throws RemoteException {
		Logger.error("LivePlayerEventHandle fireEvent eventId = %s, liveId = %s", what, liveId);
		mHandler.post(new EventDispatchRunnable(this, what, liveId, url, payload));
	}

}
