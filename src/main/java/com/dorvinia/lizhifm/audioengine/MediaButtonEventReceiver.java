/*
 * Turns media-button broadcasts into player commands: one press toggles play and pause, and next
 * or previous moves through the playlist.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;

/** The headset's and the lock screen's media buttons: play/pause, next and previous. */
public final class MediaButtonEventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only the key-up is acted on, so the down and up of one press give one command, not two;
		// a broadcast without a key event is ignored.
		if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
			return;
		}
		switch (event.getKeyCode()) {
		// All four keys share the one toggle, so PLAY and PAUSE are not told apart from
		// PLAY_PAUSE.
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			AppComponents.getPlayer().playOrPause();
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			PlayerManager.moveProgram(true);
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			PlayerManager.moveProgram(false);
			break;
		default:
			break;
		}
	}
}
