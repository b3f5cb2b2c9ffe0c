package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * Which app the user sees: the main app, unless the sub-app switch (row 1003 of sub_key_value, the
 * row SubKeyValueDao.isSubAppEnabled reads) holds a number above 0.
 */
public final class AppModeStorage {
    private final DatabaseManager database;

    public AppModeStorage(DatabaseManager database) {
        this.database = database;
    }

    public final boolean isMainAppMode() {
        Cursor cursor = database.rawQuery("SELECT value FROM sub_key_value WHERE id = ?", new String[] {"1003"});
        try {
            if (cursor.moveToFirst()) {
                String value = cursor.getString(0);
                return value == null || value.length() == 0 || Integer.parseInt(value) <= 0;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        return true;
    }
}
