package com.dorvinia.lizhifm.util.storage;

/**
 * The player's saved places: playlist holds the position reached in each program of a radio's
 * list (column 2), playradiolist the radios played, one of them active. The player queries and
 * updates both through db.
 */
public final class PlaylistDb {

    public DatabaseManager db;

    public PlaylistDb(DatabaseManager db) {
        this.db = db;
    }

    public static final class PlaylistTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "playlist";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS playlist ( radio_id INTEGER, program_id INTEGER, position INT, reverse INT,"
                            + " active INT, PRIMARY KEY ( radio_id, program_id, reverse ))",
                    "CREATE TABLE IF NOT EXISTS playradiolist ( radio_id INTEGER PRIMARY KEY, active INT, reverse INT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
