/*
 * Stores group header rows in the groups table, keyed by id, type and reverse, with title, stamps
 * and page_index. The getters build a WHERE clause and pass it to queryGroup, which maps the first
 * matching row to a Group. The saveGroup overloads write a full row through database.replace and
 * also record a group's list stamp in the in-memory listStamps map when its type is 3.
 * updateGroupField changes a single int column of existing rows.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.Group;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>类名</b>：com.dorvinia.lizhifm.util.storage.GroupsStorage<br>
 * <b>描述</b> : 分组Table 数据<br>
 * <b>功能</b> : 存储分组信息<br>
 * <b>用法</b> : 对分组表groups进行增、查、改操作<br>
 */
public final class GroupsStorage {

    /**
     * 实现TableSchena接口
     */
    public static final class GroupsTable implements TableSchema {
        /**
         * The create statements list the full current schema, with the primary key over id, type
         * and reverse.
         */
        @Override
        public String getTableName() {
            return "groups";
        }

        @Override
        public String[] getCreateStatements() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS groups( id INTEGER, "
                            + "title TEXT, group_stamp INT, list_stamp INT, type INT,page_index INT,long_list_stamp INT, reverse INT, "
                            + "PRIMARY KEY(id, " + "type" + ", reverse))",
                    "CREATE INDEX id_index_on_groups ON groups (id)"
            };
        }

        @Override
        public void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
            // Steps fall through from the old version's case to the end, each guarded by the
            // target version. For example, old 10 and new 21 rebuild, add page_index, add
            // long_list_stamp and rebuild again; old 16 and new 18 only add long_list_stamp. Old
            // versions without a case change nothing, and each step logs its own failure and lets
            // the next one run.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    // Rebuilds the table with the primary key over id and type, copying the five
                    // columns in rowid order.
                    if (newVersion > 14) {
                        try {
                            db.execSQL("DROP INDEX IF EXISTS id_index_on_groups");
                            db.execSQL("ALTER TABLE groups RENAME TO groups_01");
                            db.execSQL(
                                    "CREATE TABLE IF NOT EXISTS groups( id INTEGER, title TEXT, group_stamp INT, list_stamp INT, type INT, PRIMARY KEY(id, type))");
                            db.execSQL("CREATE INDEX id_index_on_groups ON groups (id)");
                            db.execSQL(
                                    "INSERT INTO groups(id, title, group_stamp, list_stamp, type) SELECT id, title, group_stamp, list_stamp, type FROM groups_01 ORDER BY rowid asc");
                            db.execSQL("DROP TABLE IF EXISTS groups_01");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                case 15:
                    if (newVersion > 15) {
                        try {
                            db.execSQL("ALTER TABLE groups ADD COLUMN page_index INT");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                case 16:
                case 17:
                    if (newVersion > 17) {
                        try {
                            db.execSQL("ALTER TABLE groups ADD COLUMN long_list_stamp INT");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                case 18:
                case 19:
                case 20:
                    // Rebuilds from getCreateStatements so the table gains reverse and the
                    // three-column key, with every copied row set to reverse 0. The index is
                    // dropped first because the create statements make it without IF NOT EXISTS.
                    if (newVersion > 20) {
                        try {
                            db.execSQL("DROP INDEX id_index_on_groups");
                            db.execSQL("ALTER TABLE groups RENAME TO groups_01");
                            for (final String sql : getCreateStatements()) {
                                db.execSQL(sql);
                            }
                            db.execSQL(
                                    "INSERT INTO groups(id, title, group_stamp, list_stamp, type, page_index, long_list_stamp, reverse) SELECT id, title, group_stamp, list_stamp, type, page_index, long_list_stamp, 0 FROM groups_01 ");
                            db.execSQL("DROP TABLE groups_01");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
            }
        }
    }

    /**
     * 数据库构造函数
     */
    public GroupsStorage(DatabaseManager db) {
        this.database = db;
    }

    /**
     * Matches id and reverse for any type; if several rows match, queryGroup keeps only the first.
     */
    public final Group getGroup(long groupId, boolean itemReverse) {
        return queryGroup(
                "id = " + groupId + " AND " + "reverse" + " = " + (itemReverse ? 1 : 0));
    }

    /**
     * Matches id and type for either reverse value, so it may return either one when both exist.
     */
    public final Group getGroupByType(long groupId, int groupType) {
        return queryGroup("id = " + groupId + " AND type = " + groupType);
    }

    public final Group getGroupByTypeReverse(long groupId, int groupType, boolean reverse) {
        return queryGroup(
                "id = " + groupId + " AND type = " + groupType + " AND " + "reverse" + " = "
                        + (reverse ? 1 : 0));
    }

    /**
     * 读取数据库，初始话Value列表数据（从数据库中读取分类的id，type等信息）
     */
    private Group queryGroup(String selection) {
        // Returns null when there is no row or reading fails; reverse is true only when the stored
        // value is 1.
        Cursor cursor = database.query("groups", null, selection, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Group value = new Group();
                    value.id = cursor.getLong(cursor.getColumnIndex("id"));
                    value.title = cursor.getString(cursor.getColumnIndex("title"));
                    value.groupStamp = cursor.getInt(cursor.getColumnIndex("group_stamp"));
                    value.listStamp = cursor.getInt(cursor.getColumnIndex("list_stamp"));
                    value.longListStamp = cursor.getLong(cursor.getColumnIndex("long_list_stamp"));
                    value.type = cursor.getInt(cursor.getColumnIndex("type"));
                    value.pageIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
                    value.reverse = cursor.getInt(cursor.getColumnIndex("reverse")) == 1;
                    return value;
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 数据库存储数据
     */
    public final void saveGroup(Group grp) {
        // Writes every column, so the replace keeps one row per id, type and reverse.
        ContentValues cv = new ContentValues();
        cv.put("id", grp.id);
        cv.put("title", grp.title);
        cv.put("group_stamp", grp.groupStamp);
        cv.put("list_stamp", grp.listStamp);
        cv.put("long_list_stamp", grp.longListStamp);
        cv.put("type", grp.type);
        cv.put("page_index", grp.pageIndex);
        cv.put("reverse", grp.reverse);
        if (grp.type == 3) {
            listStamps.put(grp.id, grp.listStamp);
        }
        database.replace("groups", null, cv);
    }

    public final void saveGroup(long groupId, String groupTitle, int groupStamp, int listStamp,
                                int groupType, int pageIndex, boolean itemReverse) {
        ContentValues cv = new ContentValues();
        cv.put("id", Long.valueOf(groupId));
        cv.put("title", groupTitle);
        cv.put("group_stamp", Integer.valueOf(groupStamp));
        cv.put("list_stamp", Integer.valueOf(listStamp));
        cv.put("type", Integer.valueOf(groupType));
        cv.put("page_index", Integer.valueOf(pageIndex));
        cv.put("reverse", Boolean.valueOf(itemReverse));
        if (groupType == 3) {
            listStamps.put(Long.valueOf(groupId), Integer.valueOf(listStamp));
        }
        database.replace("groups", null, cv);
    }

    /**
     * Writes group_stamp 0, reverse false and long_list_stamp, but no list_stamp; for type 3 the
     * list stamp recorded in listStamps is 0.
     */
    public final void saveGroup(long groupId, String groupTitle, long listSamp, int groupType,
                                int pageIndex) {
        ContentValues cv = new ContentValues();
        cv.put("id", Long.valueOf(groupId));
        cv.put("title", groupTitle);
        cv.put("group_stamp", Integer.valueOf(0));
        cv.put("long_list_stamp", Long.valueOf(listSamp));
        cv.put("type", Integer.valueOf(groupType));
        cv.put("page_index", Integer.valueOf(pageIndex));
        cv.put("reverse", Boolean.valueOf(false));
        if (groupType == 3) {
            listStamps.put(Long.valueOf(groupId), Integer.valueOf(0));
        }
        database.replace("groups", null, cv);
    }

    /**
     * update
     */
    public final void updateGroupField(
            long groupId,
            int groupType,
            String fieldName,
            int fieldValue,
            boolean itemReverse) {
        // fieldName is used as the column name. A groupType of 0 or less drops the type filter, so
        // every type's row for that id and reverse flag is updated.
        ContentValues cv = new ContentValues();
        cv.put(fieldName, fieldValue);
        database.update("groups", cv,
                "id = " + groupId + (groupType > 0 ? " AND type = " + groupType : "") + " AND "
                        + "reverse" + " = " + (itemReverse ? 1 : 0));
    }

    //////////////////////////////////////////////////////////////////////////////
    // Members
    //////////////////////////////////////////////////////////////////////////////

    private Map<Long, Integer> listStamps = new HashMap<Long, Integer>();
    private DatabaseManager database;
}
