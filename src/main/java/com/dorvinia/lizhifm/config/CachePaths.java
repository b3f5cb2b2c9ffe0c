package com.dorvinia.lizhifm.config;

import com.dorvinia.lizhifm.AppContextHolder;

import java.io.File;

/**
 * Files the app keeps in its own directory; read after AppContextHolder has the context.
 */
public final class CachePaths {
    /** Left by a database upgrade in progress; the upgrade deletes it. */
    public static final String dbUpgradeFile = new File(AppContextHolder.getAppContext().getFilesDir(), "db_upgrade").getPath();
}
