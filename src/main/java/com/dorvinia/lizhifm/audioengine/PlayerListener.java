/*
 * Five callbacks shared by both processes, the same set that RemoteCallback carries across the
 * binder. A change to these signatures must be made there too, along with its parcel order.
 */
package com.dorvinia.lizhifm.audioengine;

import com.dorvinia.lizhifm.model.PlayingProgramData;

/**
 * The player's events: in the player process MediaPlayerService hears them from
 * AudioEnginePlayer, in the UI process the views hear them through AudioEventCenter. The tag is
 * "listId,programId"; the state is the public one (3 playing, 4 paused, 1 stopped, 2 preparing;
 * 0 playing on the way).
 */
public interface PlayerListener {
	/**
	 * force is passed through unchanged, so each receiver decides what it means for its own
	 * updates.
	 */
	void onStateChanged(String tag, int state, long position, boolean force);

	void onProgramChanged(PlayingProgramData data, boolean showNotification);

	void onStatusChanged(String tag, int status);

	void onError(String tag, int error);

	void onVolumeChanged(String tag, float value);
}
