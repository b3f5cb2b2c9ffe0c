/*
 * Reads label categories (id, name, rank) from the label_class table, either all rows or one by
 * id. The table has no upgrade steps, and the class has no write methods.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.LabelClass;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>类名</b>：com.dorvinia.lizhifm.util.storage.LabelClassStorage<br>
 * <b>描述</b> : 标签分类信息保存类<br>
 * <b>功能</b> : 存储标签分类信息列表<br>
 */
public final class LabelClassStorage {
    public static final class LabelClassTable implements TableSchema {

        @Override
        public String getTableName() {
            return "label_class";
        }

        @Override
        public String[] getCreateStatements() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS label_class ( id INTEGER PRIMARY KEY, name TEXT,rank INTEGER )"
            };
        }

        @Override
        public void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 数据库构造函数
     */
    public LabelClassStorage(DatabaseManager db) {
        this.database = db;
    }

    public final List<LabelClass> getAllLabelClasses() {
        // Rows come back in the order the query returns them, with no sort; reading errors are
        // logged and the labels built so far are returned.
        Cursor cursor = database.query("label_class", null, null, null);
        int size = cursor.getCount();

        List<LabelClass> lables = new ArrayList<LabelClass>();

        try {
            for (int i = 0; i < size; i++) {
                if (cursor.moveToPosition(i)) {
                    LabelClass label = new LabelClass();
                    label.id = cursor.getLong(cursor.getColumnIndex("id"));
                    label.name = cursor.getString(cursor.getColumnIndex("name"));
                    label.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                    lables.add(label);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lables;
    }

    /**
     * 根据标签id 获取标签数据
     */
    public final LabelClass getLabelClass(long id) {
        // id is the primary key, so at most one row matches; returns null when none does, and
        // keeps the last row read if the loop sees several.
        Cursor cursor = null;
        LabelClass group = null;
        try {
            cursor = database.query("label_class", null,
                    "id = " + id, null);
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    group = new LabelClass();
                    group.id = cursor.getLong(cursor.getColumnIndex("id"));
                    group.name = cursor.getString(cursor.getColumnIndex("name"));
                    group.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return group;
    }

    public DatabaseManager database;
}
