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

    /** How many times the head click tip has been shown (3: no more). */
    public static void setShowHeadClickTips(int count) {
        AppContextHolder.getSharedPreferences().edit().putInt("show_head_click_tips", count).commit();
    }
}
