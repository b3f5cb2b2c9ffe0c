/*
 * Answers whether a program id is in download_history. The table's schema makes the id its primary
 * key, so each program appears at most once.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The programs ever downloaded (download_history; the column is spelled progam_id), written by
 * DownloadResultRunnable through database.
 */
public final class DownloadHistoryStorage {

    public DatabaseManager database;

    public DownloadHistoryStorage(DatabaseManager database) {
        this.database = database;
    }

    public final boolean contains(long programId) {
        Cursor cursor = database.rawQuery("SELECT progam_id FROM download_history WHERE progam_id = ?",
                new String[] {String.valueOf(programId)});
        try {
            // moveToFirst is true only when a row matched, and the column check then holds because
            // the query selects progam_id. A failure is logged and counts as not found.
            return cursor.moveToFirst() && cursor.getColumnIndex("progam_id") >= 0;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        } finally {
            cursor.close();
        }
    }

    public static final class DownloadHistoryTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "download_history";
        }

        @Override
        public final String[] getCreateStatements() {
            // The column must keep the spelling progam_id, because contains queries it by that
            // name.
            return new String[] {"CREATE TABLE IF NOT EXISTS download_history ( progam_id INTEGER PRIMARY KEY)"};
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
