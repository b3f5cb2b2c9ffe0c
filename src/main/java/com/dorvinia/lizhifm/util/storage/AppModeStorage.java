package com.dorvinia.lizhifm.util.storage;

/**
 * Which app the user sees: the main app, unless the sub app is switched on (the one rule of
 * SubKeyValueDao.isSubAppEnabled).
 */
public final class AppModeStorage {
    private final SubKeyValueDao subKeyValueDao;

    public AppModeStorage(DatabaseManager database) {
        this.subKeyValueDao = new SubKeyValueDao(database);
    }

    public final boolean isMainAppMode() {
        return !subKeyValueDao.isSubAppEnabled();
    }
}
