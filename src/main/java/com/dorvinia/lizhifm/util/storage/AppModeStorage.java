/*
 * Decides the mode by whether one file exists, checked on every call, so the answer changes as
 * soon as the file appears or goes.
 */
package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.subApp.util.SubAppStartup;

/**
 * Which app the user sees: the main app, unless the sub app's data file is there (its config row
 * 1003 then picks the sub app's own home, 1, or its template homes, 0).
 */
public final class AppModeStorage {

    public final boolean isMainAppMode() {
        return !SubAppStartup.dataFile.isFile();
    }
}
