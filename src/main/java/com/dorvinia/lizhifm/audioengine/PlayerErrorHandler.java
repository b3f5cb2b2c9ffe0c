/*
 * A Handler bound to the main looper, so the messages posted to it run on the UI thread.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler of the streaming player's error reports. */
final class PlayerErrorHandler extends Handler {
	PlayerErrorHandler(StreamingMediaPlayer player) {
		super(Looper.getMainLooper());
	}
}
