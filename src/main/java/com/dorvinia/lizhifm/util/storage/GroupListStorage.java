/*
 * Maintains the group_list SQLite table, in which each row links a group id to one item id
 * (list_id) with an item_type code, an item_reverse marker and a read_falg value. The add methods
 * insert one row per item through addItem, and most of them also save the item's own record
 * through the shared storages reached via AppComponents.getStorage(). The query methods read rows
 * back filtered by group, type and, for some, item_reverse, in rowid (insertion) order or by a
 * caller-given ORDER BY. Selections are built by string concatenation from long and int arguments,
 * and every cursor is closed in a finally block.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.Contribution;
import com.dorvinia.lizhifm.model.FeedRecord;
import com.dorvinia.lizhifm.model.PhotoUpload;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.UploadPicture;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * <b>类名</b>：com.dorvinia.lizhifm.util.storage.GroupListStorage<br>
 * <b>描述</b> : 分组Table 数据<br>
 * <b>功能</b> : 存储分组列表信息<br>
 * <b>用法</b> : 对分组列表表group_list进行增、删操作<br>
 */
public final class GroupListStorage {

    /**
     * Schema for group_list: one row per group/item link, with an index on group_id because every
     * query and delete here filters on it.
     */
    public static final class GroupListTable implements TableSchema {
        @Override
        public String getTableName() {
            return "group_list";
        }

        @Override
        public String[] getCreateStatements() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS group_list( group_id INT8, "
                            + "list_id INT8, item_type INT, item_reverse INT ,read_falg INT )",
                    "CREATE INDEX group_id_index_on_group_list ON group_list (group_id)"
            };
        }

        @Override
        public void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
            Logger.debug("Table %s update version from %s to %s", getTableName(), oldVersion, newVersion);
            // Upgrade steps are cases that fall through, so an old version runs every step from
            // its own case onward. For example, old 5 and new 22 rebuild the table, add
            // item_reverse, break at 21, then add read_falg after the switch. An oldVersion
            // outside 1 to 21 hits default and returns without changes.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // Rebuilds the table with only group_id, list_id and item_type, copying rows
                    // in rowid order so list order is kept. Each failure is logged and the upgrade
                    // carries on with the next step.
                    if (newVersion > 7) {
                        try {
                            db.execSQL("ALTER TABLE group_list RENAME TO group_list_01");
                            db.execSQL(
                                    "CREATE TABLE IF NOT EXISTS group_list( group_id INT8, list_id INT8, item_type INT)");
                            db.execSQL("DROP INDEX IF EXISTS group_id_index_on_group_list");
                            db.execSQL("CREATE INDEX group_id_index_on_group_list ON group_list (group_id)");
                            db.execSQL(
                                    "INSERT INTO group_list(group_id, list_id, item_type) SELECT group_id, list_id, item_type FROM group_list_01 ORDER BY rowid asc");
                            db.execSQL("DROP TABLE IF EXISTS group_list_01");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    // Adds item_reverse and sets it to 0 on every existing row, so the
                    // item_reverse = 0 filters below still match old rows.
                    if (newVersion > 20) {
                        try {
                            db.execSQL("ALTER TABLE group_list ADD COLUMN item_reverse INT");
                            db.execSQL("UPDATE group_list SET item_reverse = 0");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                case 21:
                    break;
                default:
                    return;
            }
            // Reached only after the break at case 21, so versions above 21 get the read_falg
            // column whether or not the earlier steps ran; existing rows get no value here.
            if (newVersion > 21) {
                try {
                    db.execSQL("ALTER TABLE group_list ADD COLUMN read_falg INT");
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * 数据库构造函数
     */
    public GroupListStorage(DatabaseManager db) {
        this.database = db;
    }

    /**
     * Stores each feed as a type 9 row and saves it as a FeedRecord tagged with the group, one
     * feed per save call; an empty list does nothing.
     */
    public final void addGroupFeeds(long groupId, List<ModelProtos.FeedPbMessage> feeds) {
        for (ModelProtos.FeedPbMessage feed : feeds) {
            addItem(groupId, feed.id, 9, false, 0);
            AppComponents.getStorage().feedStorage.saveFeeds(Collections.singletonList(new FeedRecord(feed, groupId)));
        }
    }

    /**
     * Stores each picture as a type 7 row, then saves a fresh UploadPicture with status 1 unless a
     * record already exists for the same group and picture id.
     */
    public final void addGroupGalleryList(long groupId, List<ModelProtos.PicturePbMessage> list) {
        Logger.info("GroupListStorage addGroupGalleryListNoTran");
        for (ModelProtos.PicturePbMessage item : list) {
            addItem(groupId, item.id, 7, false, 0);
            Logger.info("GroupListStorage addGroupGalleryListNoTran pid=%s", item.id);
            UploadPicture picture = new UploadPicture(item);
            picture.groupId = groupId;
            picture.status = 1;
            UploadPicture uploadPicture =
                    AppComponents.getStorage().uploadPictureStorage.getUploadPicture(picture.groupId, picture.pictureId);
            // When an upload record already exists, it is saved again and its PhotoUpload, if
            // found, is pointed at the returned id; otherwise the fresh picture is saved. After
            // either branch the record found by the lookup is deleted by its localId.
            if (uploadPicture != null) {
                Logger.info("GroupListStorage addGroupGalleryListNoTran uploadPicture!=null,localId=%s", uploadPicture.localId);
                PhotoUpload photoUpload =
                        AppComponents.getStorage().photoUploadStorage.findById(uploadPicture.localId);
                if (photoUpload != null) {
                    Logger.info("GroupListStorage addGroupGalleryListNoTran photoUpload!=null,photoUpload=%s", photoUpload.toString());
                    long uploadId = AppComponents.getStorage().uploadPictureStorage.saveUploadPicture(uploadPicture);
                    Logger.info("GroupListStorage addGroupGalleryListNoTran groupId=%s", uploadId);
                    photoUpload.uploadPictureId = uploadId;
                    AppComponents.getStorage().photoUploadStorage.update(photoUpload);
                } else {
                    Logger.info("GroupListStorage addGroupGalleryListNoTran photoUpload==null");
                    AppComponents.getStorage().uploadPictureStorage.saveUploadPicture(picture);
                }
                Logger.info("GroupListStorage addGroupGalleryListNoTran delete uploadPicture.localId=%s", uploadPicture.localId);
                AppComponents.getStorage().uploadPictureStorage.deleteUploadPicture(uploadPicture.localId);
            } else {
                Logger.info("GroupListStorage addGroupGalleryListNoTran uploadPicture==null");
                AppComponents.getStorage().uploadPictureStorage.saveUploadPicture(picture);
            }
        }
    }

    /**
     * Adds type 3 rows only, without item_reverse and without saving the programs themselves.
     */
    public final void addGroupPrograms(long groupId, List<Program> list) {
        for (Program program : list) {
            addItem(groupId, program.id, 3, false, 0);
        }
    }

    /**
     * Adds type 3 rows carrying the caller's itemReverse; when a program has a radio, the radio,
     * its users (if any) and the program keyed by the radio id are saved too.
     */
    public final void addGroupRadios(long groupId, List<ModelProtos.ProgramPbMessage> radioList, boolean itemReverse) {
        for (ModelProtos.ProgramPbMessage item : radioList) {
            addItem(groupId, item.id, 3, itemReverse, 0);
            if (item.hasRadio()) {
                ModelProtos.RadioPbMessage radioPbMessage = item.radio;
                AppComponents.getStorage().radioStorage.saveRadioInfo(radioPbMessage);
                if (radioPbMessage.getUsersCount() > 0) {
                    AppComponents.getStorage().userStorage.saveUsers(radioPbMessage.users);
                }
                AppComponents.getStorage().programStorage.saveProgram(item.radio.id, item);
            }
        }
    }

    /**
     * Adds type 4 rows and saves each track under the given albumId.
     */
    public final void addGroupTracks(long groupId, long albumId, List<ModelProtos.TrackPbMessage> list) {
        for (ModelProtos.TrackPbMessage track : list) {
            addItem(groupId, track.id, 4, false, 0);
            AppComponents.getStorage().trackStorage.saveTrack(albumId, track);
        }
    }

    /**
     * Inserts one row per call with no duplicate check, so calling twice with the same ids gives
     * two rows; addSubscribeUpdateProgram does its own check first.
     */
    public final void addItem(long groupId, long listId, int itemType, boolean itemReverse, int readFlag) {
        ContentValues values = new ContentValues();
        values.put("group_id", Long.valueOf(groupId));
        values.put("list_id", Long.valueOf(listId));
        values.put("item_type", Integer.valueOf(itemType));
        // Stored from a Boolean; the queries below compare item_reverse with 0 or 1.
        values.put("item_reverse", Boolean.valueOf(itemReverse));
        values.put("read_falg", Integer.valueOf(readFlag));
        database.insert("group_list", values);
    }

    /**
     * Adds a subscribed update program as a type 8 row with read_falg 1, and does nothing if that
     * program is already in the group.
     */
    public final void addSubscribeUpdateProgram(long id, long programId, boolean cut) {
        if (existsSubscribeProgram(id, programId)) {
            Logger.debug(" yks addGroupSubscribeUpdateProgram fail its exists");
            return;
        }
        addItem(id, programId, 8, false, 1);
        // When cut is set, keeps the 1000 newest programs by createTime and deletes the type 8
        // rows of the rest; for example 1003 ids deletes indices 1000 to 1002. Only non-reversed
        // rows with a matching programs row are counted.
        if (cut) {
            List<Long> list = AppComponents.getStorage().groupListStorage.getProgramIdsSorted(id, "createTime DESC");
            int size = list.size();
            if (size > 1000) {
                for (int i = 1000; i < size; i++) {
                    long listId = list.get(i).longValue();
                    database.delete("group_list",
                            new StringBuilder().append("group_id = ").append(id)
                            .append(" AND ").append("list_id").append(" = ").append(listId).append(" AND item_type = 8")
                            .toString());
                }
            }
        }
    }

    /**
     * Counts the rows for a group, type and reverse flag, with reverse mapped to 1 or 0; returns 0
     * when the cursor is null or reading fails.
     */
    public final int countItems(long groupId, int itemType, boolean reverse) {
        Cursor cursor = database.query("group_list", new String[]{"list_id"},
                new StringBuilder().append("group_id = ").append(groupId).append(" AND ").append("item_type")
                .append(" = ").append(itemType).append(" AND ").append("item_reverse").append(" = ")
                .append(!reverse ? 0 : 1).toString(), null);
        int i = 0;
        if (cursor != null) {
            try {
                i = cursor.getCount();
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Deletes the rows matching group, type and reverse flag and returns what database.delete
     * returns.
     */
    public final int deleteItems(long groupId, int itemType, boolean reverse) {
        return database.delete("group_list", new StringBuilder().append("group_id = ").append(groupId)
                .append(" AND ").append("item_type").append(" = ").append(itemType)
                .append(" AND ").append("item_reverse").append(" = ").append(!reverse ? 0 : 1)
                .toString());
    }

    /**
     * True when the group already holds a type 8 row for this program, whatever its read_falg or
     * item_reverse.
     */
    private boolean existsSubscribeProgram(long groupId, long programId) {
        Cursor cursor = database.query("group_list", null,
                "group_id = " + groupId + " AND " + "item_type" + " = " + 8 + " AND " + "list_id" + " = " + programId,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Resolves type 3 rows to Program objects in insertion order, ignoring item_reverse; ids with
     * no stored program are skipped.
     */
    public final List<Program> getGroupItems(long id) {
        ArrayList<Program> arrayList = new ArrayList<Program>();
        Cursor cursor = database.query("group_list", null,
                "group_id = " + id + " and " + "item_type" + " = " + 3, "rowid asc");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        // column 1 is list_id
                        Program program =
                                AppComponents.getStorage().programStorage.getProgram(cursor.getLong(1));
                        if (program != null) {
                            arrayList.add(program);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * Same as getGroupItems, but for type 6 rows resolved through contributionStorage.
     */
    public final List<Contribution> getGroupTopics(long groupId) {
        ArrayList<Contribution> arrayList = new ArrayList<Contribution>();
        Cursor cursor = database.query("group_list", null,
                "group_id = " + groupId + " and " + "item_type" + " = " + 6, "rowid asc");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        // column 1 is list_id
                        Contribution dataMainPage =
                                AppComponents.getStorage().contributionStorage.getContribution(cursor.getLong(1));
                        if (dataMainPage != null) {
                            arrayList.add(dataMainPage);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns list_id values of non-reversed rows of one type in insertion order; if reading
     * fails, the ids read so far are returned.
     */
    public final List<Long> getListIds(long groupId, int id_type) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        Cursor cursor = database.query("group_list", new String[]{"list_id"},
                "group_id = " + groupId + " AND " + "item_type" + " = " + id_type + " AND " + "item_reverse" + " = "
                        + 0, "rowid asc");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    arrayList.add(Long.valueOf(cursor.getLong(0)));
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * Joins type 8 non-reversed rows with the programs table on list_id and returns programs.id in
     * the given order; order is passed in raw as the ORDER BY text, for example "createTime DESC".
     */
    public final List<Long> getProgramIdsSorted(long id, String order) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        Cursor cursor = database.query("group_list, programs", new String[]{"programs.*"},
                new StringBuilder().append("group_id = ").append(id).append(" AND ").append("item_type").append(" = ")
                .append(8).append(" AND ").append("item_reverse").append(" = ").append(0).append(" AND ")
                .append("list_id").append(" = ").append("programs.id").toString(), order);
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        arrayList.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("id"))));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * A zero group or program id returns false without a query; otherwise true only for a type 8
     * row with read_falg 1.
     */
    public final boolean isProgramRead(long groupId, long programId) {
        if (groupId == 0L || programId == 0L) {
            return false;
        }
        Cursor cursor = database.query("group_list",
                null,
                "group_id = " + groupId + " and " + "item_type" + " = " + 8 + " and " + "list_id" + " = "
                        + programId + " and " + "read_falg" + " = " + 1,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Deletes by group, item and reverse flag, matching every item_type, so an id stored under two
     * types loses both rows.
     */
    public final void removeItem(long groupId, long listId, boolean reverse) {
        database.delete("group_list",
                new StringBuilder().append("group_id = ").append(groupId).append(" AND ")
                .append("list_id").append(" = ").append(listId).append(" AND ")
                .append("item_reverse").append(" = ").append(reverse ? 1 : 0).toString());
    }

    //////////////////////////////////////////////////////////////////////////////
    // Members
    //////////////////////////////////////////////////////////////////////////////

    public DatabaseManager database;
}
