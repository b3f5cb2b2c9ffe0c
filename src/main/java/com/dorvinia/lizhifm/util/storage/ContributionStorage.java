/*
 * Reads contribution rows by id from the contributions table of the shared database, and declares
 * that table's schema.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.Contribution;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The contributions (programs given to a group) that group lists name (group_list item_type 6).
 */
public final class ContributionStorage {

    public DatabaseManager database;

    public ContributionStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Null when no row has the id.
     */
    public final Contribution getContribution(long id) {
        // Only program_id is copied into the Contribution; the row's id is not set on it.
        Cursor cursor = database.rawQuery("SELECT * FROM contributions WHERE id = ?", new String[] {String.valueOf(id)});
        try {
            if (cursor.moveToFirst()) {
                Contribution contribution = new Contribution();
                contribution.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
                return contribution;
            }
        } catch (Exception e) {
            // A read failure is logged and ends in null, the same as a missing row. The finally
            // block closes the cursor either way.
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        return null;
    }

    public static final class ContributionTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "contributions";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {"CREATE TABLE IF NOT EXISTS contributions ( id INTEGER PRIMARY KEY, program_id INTEGER)"};
        }

        /**
         * Nothing changes on upgrade; the table keeps the columns of its create statement.
         */
        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
