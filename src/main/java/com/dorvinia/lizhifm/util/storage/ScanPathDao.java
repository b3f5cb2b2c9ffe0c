/*
 * Keeps a list of scan directories in the scan_path table and reads them back as File objects.
 * Each read also deletes any row whose path no longer exists on disk. ScanPathTable supplies the
 * table name and create statement, and the dao runs its queries and deletes through the
 * DatabaseManager it is given.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class ScanPathDao.
 */
public final class ScanPathDao {
    /**
     * The Class ScanPathTable.
     */
    public static final class ScanPathTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "scan_path";
        }

        @Override
        public final String[] getCreateStatements() {
            // The UNIQUE constraint on path lets the table hold each path at most once; id is the
            // key that pruning deletes by.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS scan_path ( id INTEGER PRIMARY KEY, path TEXT UNIQUE)"
            };
        }

        /**
         * No migration: upgrades leave scan_path as it is.
         */
        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The db.
     */
    public DatabaseManager db;

    /**
     * Instantiates a new scan path dao.
     *
     * @param db the db
     */
    public ScanPathDao(DatabaseManager db) {
        super();
        this.db = db;
    }

    /**
     * Gets the scan paths; rows whose path no longer exists are deleted.
     *
     * @return the scan paths
     */
    public final List<File> getScanPaths() {
        List<File> paths = new ArrayList<File>();
        Cursor c = db.query("scan_path", null, null, null);
        if (c != null) {
            try {
                // Rows are visited in query order. A row whose file is missing is deleted by id
                // while the cursor is still open, so later reads will not see it.
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndex("path"));
                    File file = new File(path);
                    if (file.exists()) {
                        paths.add(file);
                        Logger.debug("rlw get scan Path by user  path = %s", path);
                    } else {
                        int id = c.getInt(c.getColumnIndex("id"));
                        db.delete("scan_path", "id = " + id);
                        Logger.debug("rlw delete scan path which isnot exist  id = %s", id);
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop, but the paths gathered before it are still returned,
                // and finally always closes the cursor.
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        // The list is empty when the cursor is null or no stored path exists.
        return paths;
    }
}
