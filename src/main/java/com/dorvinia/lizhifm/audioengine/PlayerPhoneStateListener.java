/*
 * Pauses streaming for a phone call and resumes it afterwards, but only a play that this listener
 * itself paused.
 */
package com.dorvinia.lizhifm.audioengine;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Pauses the play while a call rings or goes on, and plays on when it ends. */
final class PlayerPhoneStateListener extends PhoneStateListener {
	private final AudioEnginePlayer player;
	private boolean pausedByCall;

	PlayerPhoneStateListener(AudioEnginePlayer player) {
		this.player = player;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Ringing and then off-hook give two non-idle states; the second finds nothing playing and
		// leaves pausedByCall set, so the play resumes once, at idle.
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			if (player.streamingPlayer != null && player.streamingPlayer.isPlaying()) {
				player.streamingPlayer.pauseSafely();
				pausedByCall = true;
			}
		} else if (pausedByCall) {
			pausedByCall = false;
			player.streamingPlayer.resume();
		}
	}
}
