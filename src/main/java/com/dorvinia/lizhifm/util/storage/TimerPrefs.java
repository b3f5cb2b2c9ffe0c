/*
 * Saves and restores a timer's state (last time, remaining time and position) in the app's private
 * shared preferences. Each getter returns 0 when nothing was saved.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dorvinia.lizhifm.AppContextHolder;

public final class TimerPrefs {

	private static SharedPreferences getPrefs(){
		return AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), Context.MODE_PRIVATE);
	}
	
	/**
	 * All three keys are written in one editor, and commit writes them synchronously before
	 * returning.
	 */
	public static void saveTimerState(long time, long leftTime, int position){
		Editor editor = getPrefs().edit();
		editor.putLong("timer_last_time", time);
		editor.putInt("timer_last_position", position);
		editor.putLong("timer_left_time", leftTime);
		editor.commit();
	}
	
	public static long getLastTime(){
		return getPrefs().getLong("timer_last_time", 0);
	}
	
	public static int getLastPosition(){
		return getPrefs().getInt("timer_last_position", 0);
	}
	
	public static long getLeftTime(){
		return getPrefs().getLong("timer_left_time", 0);
	}
	
}
