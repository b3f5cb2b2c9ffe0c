/*
 * Writes album tracks into the tracks table, taking the id and name from a TrackPbMessage and the
 * album from the caller, and declares that table's schema.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;

import com.dorvinia.lizhifm.info.ModelProtos;

/**
 * The tracks of albums that group lists name (group_list item_type 4).
 */
public final class TrackStorage {

    public DatabaseManager database;

    public TrackStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Replaces the row with the track's id.
     */
    public final long saveTrack(long albumId, ModelProtos.TrackPbMessage track) {
        ContentValues values = new ContentValues();
        values.put("id", track.id);
        values.put("album_id", albumId);
        values.put("name", track.getName());
        // id is the primary key, so saving a known track again overwrites its name and moves it to
        // the given albumId rather than adding a row.
        return database.replace("tracks", null, values);
    }

    public static final class TrackTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "tracks";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {"CREATE TABLE IF NOT EXISTS tracks ( id INTEGER PRIMARY KEY, album_id INTEGER, name TEXT)"};
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
