/*
 * A single callback for every event kind, so implementations switch on what and read the payload
 * keys that kind carries.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.os.Bundle;

/**
 * Hears the live player's events on the main thread: 1 completed, 2 error ("what", "extra"),
 * 3 state ("state": 5 preparing, 1 playing, 3 stopped, 4 ended).
 */
public interface LivePlayerListener {
	void onEvent(int what, long liveId, String url, Bundle payload);
}
