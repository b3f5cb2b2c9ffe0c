/*
 * Persists playback positions and the set of played lists in two SQLite tables and answers the
 * player's questions about them. Nearly every scalar read goes through queryLong, which returns 0
 * for an empty result, so 0 doubles as "none" for ids, modes and flags. Writers that touch
 * playradiolist call addList first so that later updates have a row to hit. Position rows are
 * written with replace, which deletes the old row and inserts a new one, normally with a larger
 * rowid, and rowid order is what "last played" means throughout.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's saved places: playlist holds the position reached in each program of a radio's
 * list (column 2) and which program of the list is played (active), playradiolist the lists
 * played, one of them active, with each list's type (mode) and reverse flag. The player
 * queries and updates both through db.
 */
public final class PlaylistDb {

    public DatabaseManager db;

    public PlaylistDb(DatabaseManager db) {
        this.db = db;
    }

    /** The active list's id, or 0. */
    public final long getCurrentRadioId() {
        // Expects at most one row to have active = 1. With none, 0 comes back, which can't be told
        // apart from a list whose id is 0.
        return queryLong("SELECT radio_id FROM playradiolist WHERE active = 1", null);
    }

    /** A program of a list, from the programs table; null when unknown. */
    public final Program getProgram(long listId, long programId) {
        return AppComponents.getStorage().programStorage.getProgram(programId);
    }

    /** A program that was played in any list (the history), or null. */
    public final Program findProgramById(long programId) {
        // The query only confirms that the id occurs in playlist, since a match returns that same
        // id. An id of 0 or less is treated as not found.
        long found = queryLong("SELECT program_id FROM playlist WHERE program_id = ?",
                new String[] {String.valueOf(programId)});
        return found > 0 ? AppComponents.getStorage().programStorage.getProgram(found) : null;
    }

    /** The programs played, the last played first. */
    public final List<Program> getHistoryPrograms() {
        List<Program> programs = new ArrayList<Program>();
        // Grouping collapses a program played in several lists to one row, ranked by its most
        // recently written row. Programs missing from the programs table are skipped.
        Cursor cursor = db.rawQuery("SELECT program_id FROM playlist GROUP BY program_id ORDER BY MAX(rowid) DESC", null);
        try {
            while (cursor.moveToNext()) {
                Program program = AppComponents.getStorage().programStorage.getProgram(cursor.getLong(0));
                if (program != null) {
                    programs.add(program);
                }
            }
        } finally {
            cursor.close();
        }
        return programs;
    }

    /** The program played last in a list, or 0. */
    public final long getProgramId(long radioId) {
        // The active row wins. Among inactive rows the one written last is taken, across both
        // reverse values.
        return queryLong("SELECT program_id FROM playlist WHERE radio_id = ? ORDER BY active DESC, rowid DESC LIMIT 1",
                new String[] {String.valueOf(radioId)});
    }

    /** The list's type (PlayerManager.create's mode), 0 when the list is unknown. */
    public final int getPlayMode(long radioId) {
        return (int) queryLong("SELECT mode FROM playradiolist WHERE radio_id = ?", new String[] {String.valueOf(radioId)});
    }

    /** Records a list's type, adding the list when new. */
    public final void setPlayMode(long radioId, int mode) {
        addList(radioId, false);
        ContentValues values = new ContentValues();
        values.put("mode", mode);
        // addList has already made sure a row exists, so this update always finds one. A list
        // added here gets reverse 0.
        db.update("playradiolist", values, "radio_id = ?", new String[] {String.valueOf(radioId)});
    }

    /** The list's reverse flag. */
    public final boolean isRepeat(long radioId) {
        return queryLong("SELECT reverse FROM playradiolist WHERE radio_id = ?", new String[] {String.valueOf(radioId)}) == 1;
    }

    /** The list after the active one by id (before it when reverse), or 0 when there is none. */
    public final long nextRadioId(boolean reverse) {
        // In playradiolist radio_id is an INTEGER PRIMARY KEY and therefore the rowid itself, so
        // the neighbour found is the next larger or smaller radio_id. With no active list the
        // subquery is NULL, the comparison matches nothing, and 0 comes back.
        String sql = reverse
                ? "SELECT radio_id FROM playradiolist WHERE rowid < (SELECT rowid FROM playradiolist WHERE active = 1) ORDER BY rowid DESC LIMIT 1"
                : "SELECT radio_id FROM playradiolist WHERE rowid > (SELECT rowid FROM playradiolist WHERE active = 1) ORDER BY rowid LIMIT 1";
        return queryLong(sql, null);
    }

    public final void removePlaylist(long radioId) {
        // Both tables are cleared for the list. If it was the active list, none is active
        // afterwards and getCurrentRadioId returns 0.
        db.delete("playradiolist", "radio_id = ?", new String[] {String.valueOf(radioId)});
        db.delete("playlist", "radio_id = ?", new String[] {String.valueOf(radioId)});
    }

    /** The played program of a list: radio_id, program_id and position, the active row first. */
    public final Cursor queryPlaylist(long radioId, boolean reverse) {
        // The caller owns the returned cursor and must close it. Only rows with the given reverse
        // flag are considered.
        return db.rawQuery("SELECT radio_id, program_id, position FROM playlist WHERE radio_id = ? AND reverse = ?"
                + " ORDER BY active DESC, rowid DESC LIMIT 1", new String[] {String.valueOf(radioId), reverse ? "1" : "0"});
    }

    /** The last saved place of a program in any list: radio_id, program_id and position. */
    public final Cursor queryLatestPosition(long programId) {
        return db.rawQuery("SELECT radio_id, program_id, position FROM playlist WHERE program_id = ? ORDER BY rowid DESC LIMIT 1",
                new String[] {String.valueOf(programId)});
    }

    /** The position (ms) reached in a program, in every list. */
    public final void updatePosition(String programId, int position) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        // The update is keyed by program alone, so the same position is written to that program's
        // row in every list and under both reverse values.
        db.update("playlist", values, "program_id = ?", new String[] {programId});
    }

    /**
     * Saves the position reached in a program of a list. The lists that don't keep their programs
     * themselves (history, recent, favorites: saveProgram) save the program too.
     */
    public final void updatePlayPosition(long listId, Program program, int position, boolean saveProgram, boolean reverse) {
        if (saveProgram) {
            AppComponents.getStorage().programStorage.saveProgram(program);
        }
        ContentValues values = new ContentValues();
        values.put("radio_id", listId);
        values.put("program_id", program.id);
        values.put("position", position);
        values.put("reverse", reverse ? 1 : 0);
        // replace deletes the old row before inserting, so the current active flag is read first
        // and carried over. For a new row queryLong gives 0, which leaves it inactive.
        values.put("active", queryLong("SELECT active FROM playlist WHERE radio_id = ? AND program_id = ? AND reverse = ?",
                new String[] {String.valueOf(listId), String.valueOf(program.id), reverse ? "1" : "0"}));
        db.replace("playlist", null, values);
    }

    /** Marks the program played in a list, adding the list (active) when new. */
    public final void updateActive(long listId, long programId, boolean reverse) {
        addList(listId, reverse);
        String[] args = {String.valueOf(listId), reverse ? "1" : "0"};
        ContentValues values = new ContentValues();
        values.put("active", 0);
        // Clear, then set. Example: with rows for programs 5 and 7 in the list, marking 7 leaves
        // only 7 active. If programId has no row yet, no row in the list ends up active.
        db.update("playlist", values, "radio_id = ? AND reverse = ?", args);
        values.put("active", 1);
        db.update("playlist", values, "radio_id = ? AND reverse = ? AND program_id = ?",
                new String[] {args[0], args[1], String.valueOf(programId)});
    }

    /** Adds a list (active when no other is) at the end of the lists played. */
    private void addList(long radioId, boolean reverse) {
        if (queryLong("SELECT COUNT(*) FROM playradiolist WHERE radio_id = ?", new String[] {String.valueOf(radioId)}) == 0) {
            ContentValues values = new ContentValues();
            values.put("radio_id", radioId);
            // The first list ever added becomes active, and later ones start inactive. Nothing
            // here moves the active flag between lists.
            values.put("active", getCurrentRadioId() == 0 ? 1 : 0);
            values.put("reverse", reverse ? 1 : 0);
            values.put("mode", 0);
            db.insert("playradiolist", values);
        }
    }

    private long queryLong(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // Returns only the first column of the first row, and an empty result yields 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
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
                    "CREATE TABLE IF NOT EXISTS playradiolist ( radio_id INTEGER PRIMARY KEY, active INT, reverse INT, mode INT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
