/*
 * Keeps photo entries in photo_group_list, where each row links a group_id and list_id to an
 * original file string, a thumbnail file string and a type. addListEntry and addGroup insert rows.
 * getPhotoGroup, getPhotoGroupByListId and getGalleryGroupList read them back, all converting rows
 * through fillFromCursor by column name. deletePhotoGroup removes a row by its autoincrement _id.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.PhotoGroupItem;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGroupListStorage {
    public DatabaseManager db;

    public PhotoGroupListStorage(DatabaseManager db) {
        this.db = db;
    }

    /**
     * Stores list_id 0 and reuses mediaId for both file columns. getGalleryGroupList places
     * list_id 0 rows after all rows with a nonzero list_id. The returned value is whatever
     * db.insert returns.
     */
    public final long addListEntry(long groupId, String mediaId, int type) {
        ContentValues v = new ContentValues();
        v.put("group_id", Long.valueOf(groupId));
        v.put("list_id", Integer.valueOf(0));
        v.put("original_list_str", mediaId);
        v.put("thumb_list_str", mediaId);
        v.put("type", Integer.valueOf(type));
        return this.db.insert("photo_group_list", v);
    }

    /**
     * item.cover and both its original and thumb must be non-null, or this throws before anything
     * is inserted.
     */
    public final long addGroup(PhotoGroupItem item) {
        Logger.info("PhotoGroupListStorage addGroup id=%s", new Object[] { Long.valueOf(item.groupId) });
        ContentValues v = new ContentValues();
        v.put("group_id", Long.valueOf(item.groupId));
        v.put("list_id", Long.valueOf(item.listId));
        v.put("original_list_str", item.cover.original.file);
        v.put("thumb_list_str", item.cover.thumb.file);
        v.put("type", Integer.valueOf(item.type));
        return this.db.insert("photo_group_list", v);
    }

    public final PhotoGroupItem getPhotoGroup(long id) {
        return queryPhotoGroup("_id = " + id);
    }

    public final PhotoGroupItem getPhotoGroupByListId(long groupId, long listId) {
        return queryPhotoGroup("group_id = " + groupId + " AND " + "list_id" + " = " + listId);
    }

    /**
     * Only the first matching row is converted. It returns null when there is no cursor, no row or
     * a read error.
     */
    private PhotoGroupItem queryPhotoGroup(String whereClause) {
        Cursor cursor = this.db.query("photo_group_list", new String[0], whereClause, null);
        if (cursor == null) {
            return null;
        } else {
            PhotoGroupItem item;
            try {
                if (cursor.moveToNext()) {
                    item = new PhotoGroupItem();
                    fillFromCursor(item, cursor);
                    return item;
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return null;
        }
    }

    /**
     * Runs two passes, each limited to types 1 or 2 and ordered by ascending _id: first rows with
     * a nonzero list_id, then rows with list_id 0. For rows _id 1 (list 0), 2 (list 7) and 3 (list
     * 0), the result order is 2, 1, 3. A failure in the first pass is logged and the second pass
     * still runs.
     */
    public final List<PhotoGroupItem> getGalleryGroupList(long groupId) {
        Logger.info("PhotoGroupListStorage getGalleryGroupList groupId=%s", new Object[] { Long.valueOf(groupId) });
        List list = new ArrayList();
        Cursor cursor = this.db.query("photo_group_list", new String[0], "group_id = " + groupId + " AND " + "list_id" + "!=" + 0 + "  AND " + "(" + "type" + " = " + 1 + " or " + "type" + " = " + 2 + ") ", "_id" + " asc");
        PhotoGroupItem photoGroupItem;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    photoGroupItem = new PhotoGroupItem();
                    fillFromCursor(photoGroupItem, cursor);
                    list.add(photoGroupItem);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        cursor = this.db.query("photo_group_list", new String[0], "group_id = " + groupId + " AND " + "list_id" + "==" + 0 + "  AND " + "(" + "type" + " = " + 1 + " or " + "type" + " = " + 2 + ") ", "_id" + " asc");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    photoGroupItem = new PhotoGroupItem();
                    fillFromCursor(photoGroupItem, cursor);
                    list.add(photoGroupItem);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        return list;
    }

    /**
     * Assigning the file fields directly requires a new Cover to already hold non-null original
     * and thumb objects.
     */
    private static void fillFromCursor(PhotoGroupItem item, Cursor cursor) {
        item.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        item.listId = cursor.getLong(cursor.getColumnIndex("list_id"));
        item.id = cursor.getLong(cursor.getColumnIndex("_id"));
        item.type = cursor.getInt(cursor.getColumnIndex("type"));
        item.cover = new Cover();
        item.cover.original.file = cursor.getString(cursor.getColumnIndex("original_list_str"));
        item.cover.thumb.file = cursor.getString(cursor.getColumnIndex("thumb_list_str"));
    }

    public final int deletePhotoGroup(long id) {
        Logger.info("PhotoGroupListStorage delete id=%s", new Object[] { Long.valueOf(id) });
        return this.db.delete("photo_group_list", "_id = " + id);
    }

    /**
     * The index on (group_id, list_id) covers the lookups by those two columns. The empty
     * onUpgrade keeps existing rows.
     */
    public static final class PhotoGroupListTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "photo_group_list";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] { "CREATE TABLE IF NOT EXISTS photo_group_list" + "( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "group_id" + " INT8, " + "list_id" + " INT8, " + "original_list_str" + " TEXT, " + "thumb_list_str" + " TEXT, " + "type" + " INT" + ")", "CREATE INDEX " + "group_list_id_index_on_" + "photo_group_list" + " ON " + "photo_group_list" + " (" + "group_id" + "," + "list_id" + ")" };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
