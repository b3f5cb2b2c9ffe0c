/*
 * Remembers where each program was left, keyed by its id as a string. The position is stored as
 * decimal text in a private SharedPreferences file named play_stats.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.AppContextHolder;

/** The position each program was last played from, by program id, in its own preferences. */
public final class PlayStatStore {
	public static SharedPreferences prefs;

	/**
	 * Opens the file only once, so repeated calls are cheap; saveProgress and getPlayPosition call
	 * it first.
	 */
	public static void init() {
		if (prefs == null) {
			prefs = AppContextHolder.getAppContext().getSharedPreferences("play_stats", Context.MODE_PRIVATE);
		}
	}

	/** Saves the position (ms) a program was left at, under its id. */
	public static void saveProgress(String id, int position) {
		init();
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right after sees the new value.
		prefs.edit().putString(id, String.valueOf(position)).apply();
	}

	/** The program's saved stat; a program with none gets a new one when create is set, else null. */
	public static Stat getStat(long id, boolean create) {
		// Reads prefs without calling init, so init must have run first; getPlayPosition does so.
		// Stored text that does not parse as an int gives position 0 rather than an exception.
		String saved = prefs.getString(String.valueOf(id), null);
		if (saved == null) {
			return create ? new Stat() : null;
		}
		Stat stat = new Stat();
		try {
			stat.position = Integer.parseInt(saved);
		} catch (NumberFormatException e) {
			stat.position = 0;
		}
		return stat;
	}

	/** The position (ms) a program was left at, or null when it was never played. */
	public static Integer getPlayPosition(long id) {
		init();
		Stat stat = getStat(id, false);
		return stat == null ? null : Integer.valueOf(stat.position);
	}

	/** A program's saved position (ms); toString is its stored form. */
	public static final class Stat {
		public int position;

		@Override
		public String toString() {
			return String.valueOf(position);
		}
	}
}
