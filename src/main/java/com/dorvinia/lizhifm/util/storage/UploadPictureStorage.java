/*
 * Reads, adds and deletes rows of the upload_pictures table through the shared DatabaseManager.
 * Rows are looked up by group and picture id, but deleted by their local _id. The nested table
 * class gives the create statement for that table. Saving never checks for an existing row, so
 * lookups may meet duplicates.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.UploadPicture;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The pictures of group galleries, uploaded or waiting, one local row (_id = localId) each.
 */
public final class UploadPictureStorage {

    public DatabaseManager database;

    public UploadPictureStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Null when the group has no row for the picture.
     */
    public final UploadPicture getUploadPicture(long groupId, long pictureId) {
        // Both ids are bound as strings. Only the first matching row is read, so if saving has
        // added the same group and picture twice, the older or newer row may come back.
        Cursor cursor = database.rawQuery("SELECT * FROM upload_pictures WHERE group_id = ? AND picture_id = ?",
                new String[] {String.valueOf(groupId), String.valueOf(pictureId)});
        try {
            if (cursor.moveToFirst()) {
                UploadPicture picture = new UploadPicture();
                // Each column is found by name rather than position, so reading does not depend on
                // the column order in the create statement.
                picture.localId = cursor.getLong(cursor.getColumnIndex("_id"));
                picture.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
                picture.pictureId = cursor.getLong(cursor.getColumnIndex("picture_id"));
                picture.status = cursor.getInt(cursor.getColumnIndex("status"));
                return picture;
            }
        } catch (Exception e) {
            // A failure while reading is logged and the method falls through to return null, just
            // as when no row matches.
            Logger.logException(e);
        } finally {
            // Runs on every path, including the return inside try, so the cursor is never left
            // open.
            cursor.close();
        }
        return null;
    }

    /**
     * Always adds a row; returns its new local id, or -1.
     */
    public final long saveUploadPicture(UploadPicture picture) {
        ContentValues values = new ContentValues();
        values.put("group_id", picture.groupId);
        values.put("picture_id", picture.pictureId);
        values.put("status", picture.status);
        return database.insert("upload_pictures", values);
    }

    public final void deleteUploadPicture(long localId) {
        // Removes by the local _id given by saveUploadPicture, not by group or picture id. A local
        // id that matches no row deletes nothing.
        database.delete("upload_pictures", "_id = ?", new String[] {String.valueOf(localId)});
    }

    public static final class UploadPictureTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "upload_pictures";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS upload_pictures ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, picture_id INTEGER, status INT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
