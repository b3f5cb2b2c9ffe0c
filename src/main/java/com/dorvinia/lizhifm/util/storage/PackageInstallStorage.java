/*
 * Records in the packageinstall table whether a package name is installed, together with a
 * timestamp in seconds, and answers two lookups by name. setInstalled writes rows through replace,
 * while hasPackageRecord and isNotInstalled build WHERE clauses with quotes doubled by
 * escapeQuotes and report whether any row matched. PackageInstallTable supplies the table
 * definition.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class PackageInstallStorage {
    private DatabaseManager db;

    public PackageInstallStorage(DatabaseManager db) {
        this.db = db;
    }

    public final void setInstalled(String packageName, boolean installed) {
        // Names that isEmptyText rejects are skipped, so nothing is written for them.
        if (!TextFormatUtils.isEmptyText(packageName)) {
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            if (installed) {
                values.put("is_install", Integer.valueOf(1));
            } else {
                values.put("is_install", Integer.valueOf(0));
            }

            // Milliseconds are cut to whole seconds, so 12,345,678 ms is stored as 12,345.
            values.put("stamp", Long.valueOf(System.currentTimeMillis() / 1000L));
            this.db.replace("packageinstall", null, values);
        }
    }

    /**
     * True when any row holds this name, whatever its is_install value. A null cursor or a failing
     * count falls into the catch, is logged and yields false.
     */
    public final boolean hasPackageRecord(String packageName) {
        Cursor cursor = this.db.query("packageinstall", new String[] { "*" }, "package_name = \'" + escapeQuotes(packageName) + "\'", null);

        boolean found;
        try {
            if (cursor.getCount() <= 0) {
                return false;
            }

            return true;
        } catch (Exception e) {
            Logger.error(e);
            found = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return found;
    }

    /**
     * True only for a row stored with is_install = 0. A name that was never recorded also gives
     * false, so false does not mean the package is installed.
     */
    public final boolean isNotInstalled(String packageName) {
        Cursor cursor = this.db.query("packageinstall", new String[] { "*" }, "package_name = \'" + escapeQuotes(packageName) + "\' AND is_install = 0", null);

        boolean found;
        try {
            if (cursor.getCount() <= 0) {
                return false;
            }

            return true;
        } catch (Exception e) {
            Logger.error(e);
            found = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return found;
    }

    // Doubles single quotes so the value cannot break out of the SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * package_name is the primary key, and the empty onUpgrade keeps existing rows across database
     * versions.
     */
    public static final class PackageInstallTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "packageinstall";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] { "CREATE TABLE IF NOT EXISTS packageinstall ( package_name TEXT PRIMARY KEY,  is_install INT, stamp INT)" };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {}
    }
}
