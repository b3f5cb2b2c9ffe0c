/*
 * Reads and writes single values in the app's shared preferences, one key per setting, plus
 * isDifferentDay, a calendar-day comparison of two times. Every setter uses commit, so the value
 * is written before it returns; commit's result is not checked.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.AppContextHolder;

/**
 * Settings of the app kept in its default preferences.
 */
public final class AppSettings {

    /** Whether the guide pages are shown at the next start (after an upgrade of the app). */
    public static void setShowGuidePage(boolean show) {
        AppContextHolder.getSharedPreferences().edit().putBoolean("show_guide_page", show).commit();
    }

    /** The file of a recording left unfinished, or null. */
    public static String getLastRecordFilePath() {
        return AppContextHolder.getSharedPreferences().getString("last_record_file_path", null);
    }

    /** Keeps the file of the recording going on (null: none left). */
    public static void setLastRecordFilePath(String path) {
        // Passing null leaves no path stored, so getLastRecordFilePath then returns null.
        AppContextHolder.getSharedPreferences().edit().putString("last_record_file_path", path).commit();
    }

    /** The interest-choosing screen is not offered any more (the car mode has been used). */
    public static void disableInterestActivity() {
        AppContextHolder.getSharedPreferences().edit().putBoolean("interest_activity_enabled", false).commit();
    }

    /** The new-label dialog has been seen: it is not offered again. */
    public static void disableSettingNewLabelFlag() {
        AppContextHolder.getSharedPreferences().edit().putBoolean("setting_new_label_flag", false).commit();
    }

    /** How many times the head click tip has been shown (3: no more). */
    public static void setShowHeadClickTips(int count) {
        AppContextHolder.getSharedPreferences().edit().putInt("show_head_click_tips", count).commit();
    }

    /** When the install prompt of a downloaded update was last shown, how often, and for which version. */
    /** Whether two times (ms) fall on different calendar days. */
    public static boolean isDifferentDay(long time1, long time2) {
        // The format uses the device's default time zone, so days split at local midnight; e.g.
        // 23:59 and 00:01 of the next day differ, while 00:01 and 23:59 of the same day do not.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        return !format.format(new java.util.Date(time1)).equals(format.format(new java.util.Date(time2)));
    }

    public static void setLastCheckVersionTime(long time) {
        AppContextHolder.getSharedPreferences().edit().putLong("last_check_version_time", time).commit();
    }

    public static void setCheckVersionTimes(int times) {
        AppContextHolder.getSharedPreferences().edit().putInt("check_version_times", times).commit();
    }

    public static void setNewestVersion(String version) {
        AppContextHolder.getSharedPreferences().edit().putString("newest_version", version).commit();
    }
}
