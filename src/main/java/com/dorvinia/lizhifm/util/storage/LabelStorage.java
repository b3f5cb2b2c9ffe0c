/*
 * Reads radio labels back from the label_info table, either one row by id or every row of a class
 * by rank, and declares that table's schema. Both lookups run a parameterized query, turn each row
 * into a RadioLabel through readLabel, and close the cursor in every case.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.RadioLabel;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio labels in label_info; RadioStorage writes the rows when it saves a radio.
 */
public final class LabelStorage {

    public DatabaseManager database;

    public LabelStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Null when no row has the id.
     */
    public final RadioLabel getLabel(long id) {
        Cursor cursor = database.rawQuery("SELECT * FROM label_info WHERE id = ?", new String[] {String.valueOf(id)});
        try {
            // moveToFirst is false on an empty result, so a missing id falls through to the null
            // return. Because id is the primary key, at most one row can match.
            if (cursor.moveToFirst()) {
                return readLabel(cursor);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * The labels of a label class, by rank.
     */
    public final List<RadioLabel> getLabelsByClassId(long classId) {
        List<RadioLabel> labels = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM label_info WHERE class_id = ? ORDER BY rank",
                new String[] {String.valueOf(classId)});
        try {
            // Unlike getLabel there is no catch here, so an exception from readLabel reaches the
            // caller after the cursor is closed. An unknown class gives an empty list.
            while (cursor.moveToNext()) {
                labels.add(readLabel(cursor));
            }
        } finally {
            cursor.close();
        }
        return labels;
    }

    /**
     * Columns are looked up by name, so their order in label_info doesn't matter. The cover's
     * original and thumb files come from o_file and t_file.
     */
    private static RadioLabel readLabel(Cursor cursor) {
        RadioLabel label = new RadioLabel();
        label.id = cursor.getLong(cursor.getColumnIndex("id"));
        label.name = cursor.getString(cursor.getColumnIndex("name"));
        label.rank = cursor.getInt(cursor.getColumnIndex("rank"));
        label.classId = cursor.getLong(cursor.getColumnIndex("class_id"));
        label.cover = new Cover();
        label.cover.original.file = cursor.getString(cursor.getColumnIndex("o_file"));
        label.cover.thumb.file = cursor.getString(cursor.getColumnIndex("t_file"));
        return label;
    }

    public static final class LabelTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "label_info";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS label_info ( id INTEGER PRIMARY KEY, name TEXT, rank INT, class_id INTEGER, o_file TEXT, t_file TEXT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
