/*
 * Registers and unregisters the wrapped platform client with AudioManager. Unregistering only
 * matches a registration when the same wrapper is passed to both calls.
 */
package com.dorvinia.lizhifm.audioengine;

import android.media.AudioManager;

/** Registers the lock screen's controls with the audio manager. */
@SuppressWarnings("deprecation")
final class RemoteControlHelper {
	static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClient remoteControl) {
		audioManager.registerRemoteControlClient(remoteControl.client);
	}

	static void unregisterRemoteControlClient(AudioManager audioManager, RemoteControlClient remoteControl) {
		audioManager.unregisterRemoteControlClient(remoteControl.client);
	}
}
