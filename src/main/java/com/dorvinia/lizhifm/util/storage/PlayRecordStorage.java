/*
 * Looks up and removes unsent comment drafts keyed by uid, track_id and duration, and declares the
 * unsend_pcomment schema. Its composite primary key allows one draft per key. The column-name
 * constants let writers elsewhere build rows without repeating the strings.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The comment drafts not yet sent on programs (unsend_pcomment): one text per user, program and
 * type. PlayRecordUtils writes the rows with database.replace.
 */
public final class PlayRecordStorage {
    public static final String TABLE = "unsend_pcomment";
    public static final String COLUMN_USER_ID = "uid";
    public static final String COLUMN_TRACK_ID = "track_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_DURATION = "duration";

    public DatabaseManager database;

    public PlayRecordStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * The draft, or "" when there is none.
     */
    public final String getContent(long uid, long trackId, int duration) {
        Cursor cursor = database.rawQuery("SELECT content FROM unsend_pcomment WHERE uid = ? AND track_id = ? AND duration = ?",
                new String[] {String.valueOf(uid), String.valueOf(trackId), String.valueOf(duration)});
        try {
            // An absent row, a NULL content and a query failure all end at the "" return, so
            // callers never get null.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        return "";
    }

    public final void delete(long uid, long trackId, int duration) {
        // Deleting a key that has no row does nothing.
        database.delete(TABLE, "uid = ? AND track_id = ? AND duration = ?",
                new String[] {String.valueOf(uid), String.valueOf(trackId), String.valueOf(duration)});
    }

    public static final class PlayRecordTable implements TableSchema {
        @Override
        public final String getTableName() {
            return TABLE;
        }

        @Override
        public final String[] getCreateStatements() {
            // Because the three columns form the primary key, a replace with the same uid,
            // track_id and duration overwrites the earlier draft instead of adding a second one.
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS unsend_pcomment ( uid INTEGER, track_id INTEGER, content TEXT, duration INT,"
                            + " PRIMARY KEY ( uid, track_id, duration ))"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
