/*
 * One method serves every engine event, so the value of what decides how arg and obj are read.
 */
package com.dorvinia.lizhifm.audioengine;

/**
 * Takes the engine's events: 1 prepared, 2 error (arg), 4 progress (arg the state, obj the
 * position as a Long), 14 volume (obj a Float).
 */
public interface PlayerEventSink {
	void onPlayerEvent(int what, int arg, Object obj);
}
