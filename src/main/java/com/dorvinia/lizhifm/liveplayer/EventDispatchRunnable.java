/*
 * Carries one event's fields and, when run, calls onEvent with them on every listener registered
 * with the dispatcher.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.os.Bundle;

/** Hands one live player event to each of the dispatcher's listeners. */
final class EventDispatchRunnable implements Runnable {
	private final LivePlayerEventDispatcher dispatcher;
	private final int what;
	private final long liveId;
	private final String url;
	private final Bundle payload;

	EventDispatchRunnable(LivePlayerEventDispatcher dispatcher, int what, long liveId, String url, Bundle payload) {
		this.dispatcher = dispatcher;
		this.what = what;
		this.liveId = liveId;
		this.url = url;
		this.payload = payload;
	}

	@Override
	public void run() {
		// Looping over an array copy lets a listener add or remove listeners in onEvent without
		// disturbing this loop; such changes apply from the next event.
		for (LivePlayerListener listener : dispatcher.mListeners.toArray(new LivePlayerListener[0])) {
			listener.onEvent(what, liveId, url, payload);
		}
	}
}
