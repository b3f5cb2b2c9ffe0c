/*
 * Reads and writes Program rows in the programs table, keyed by id, storing one audio url in the
 * file column. Writes go through replace, which drops the whole old row, so saveProgram first
 * recovers the stored url when the incoming program carries none. The protobuf overload converts a
 * message into a Program and takes the same path.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The programs table: programs met in lists and messages, by id, with the url of their audio
 * (file). GroupListStorage joins it on programs.id and sorts on createTime.
 */
public final class ProgramStorage {

    public DatabaseManager database;

    public ProgramStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Null when no row has the id.
     */
    public final Program getProgram(long id) {
        // id is the primary key, so at most one row matches. Any cursor or column error is logged
        // and reported as null.
        Cursor cursor = database.rawQuery("SELECT * FROM programs WHERE id = ?", new String[] {String.valueOf(id)});
        try {
            if (cursor.moveToFirst()) {
                Program program = new Program();
                program.id = cursor.getLong(cursor.getColumnIndex("id"));
                program.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
                program.name = cursor.getString(cursor.getColumnIndex("name"));
                program.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                program.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));
                String file = cursor.getString(cursor.getColumnIndex("file"));
                // A NULL file leaves playUrls null. Otherwise the single stored url is passed as
                // both of the first two PlayUrls arguments, with 0 as the third.
                program.playUrls = file == null ? null : new PlayUrls(file, file, 0);
                return program;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Replaces the row with the program's id, keeping the stored url when the program has none.
     */
    public final long saveProgram(Program program) {
        ContentValues values = new ContentValues();
        values.put("id", program.id);
        values.put("radio_id", program.radioId);
        values.put("name", program.name);
        values.put("duration", program.duration);
        values.put("createTime", program.createTime);
        // Only highBitrate.file is persisted, so any other url the program carries is not stored.
        String file = program.playUrls == null ? null : program.playUrls.highBitrate.file;
        // Example: a program saved with url u and later saved again without a url keeps u. A
        // program ends with NULL only when it has no stored row or no stored url.
        if (file == null) {
            Program stored = getProgram(program.id);
            file = stored == null || stored.playUrls == null ? null : stored.playUrls.highBitrate.file;
        }
        values.put("file", file);
        return database.replace("programs", null, values);
    }

    public final long saveProgram(long radioId, ModelProtos.ProgramPbMessage message) {
        Program program = new Program();
        program.id = message.id;
        program.radioId = radioId;
        program.name = message.getName();
        program.duration = message.duration;
        program.createTime = message.createTime;
        // Without a file, playUrls stays null, which makes saveProgram keep whatever url is
        // already stored.
        if (message.hasFile()) {
            program.playUrls = new PlayUrls(message.getFile(), message.getFile(), 0);
        }
        return saveProgram(program);
    }

    public static final class ProgramTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "programs";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS programs ( id INTEGER PRIMARY KEY, radio_id INTEGER, name TEXT, duration INT, createTime INT, file TEXT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
