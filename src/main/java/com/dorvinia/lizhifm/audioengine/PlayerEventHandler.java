/*
 * A Handler bound to the main looper, so its queued events, delayed ones included, run on the UI
 * thread.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler of the streaming player's timed events (12: prepare timeout). */
final class PlayerEventHandler extends Handler {
	PlayerEventHandler(StreamingMediaPlayer player) {
		super(Looper.getMainLooper());
	}
}
