/*
 * Stores one integer timestamp per page id in the page table and returns it as a PageRecord.
 * savePage writes rows through replace. getPage queries by id and returns null when there is no
 * cursor, no row or a read error. PageTable creates the table and rebuilds it on some upgrades.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.PageRecord;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class PageStorage {
    private DatabaseManager db;

    public PageStorage(DatabaseManager db) {
        this.db = db;
    }

    public final PageRecord getPage(int id) {
        Cursor cursor = this.db.query("page", null, "id = " + id, null);
        if (cursor == null) {
            return null;
        } else {
            PageRecord page;
            try {
                if (cursor.moveToFirst()) {
                    page = new PageRecord();
                    page.id = id;
                    // Index 1 depends on the query returning all columns in the schema order id,
                    // timestamp.
                    page.timestamp = cursor.getInt(1);
                    return page;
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

    public final void savePage(int id, int timestamp) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("timestamp", timestamp);
        this.db.replace("page", null, values);
    }

    public static final class PageTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "page";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] { "CREATE TABLE IF NOT EXISTS page ( id INTEGER PRIMARY KEY, timestamp INT )" };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
            Logger.debug("Table %s update version from %s to %s", new Object[] { "page", Integer.valueOf(oldVersion), Integer.valueOf(newVersion) });
            // Old versions 1 to 8 share one branch: moving to any version above 8 drops every page
            // row and recreates the table. For example, 5 to 9 rebuilds it, while 9 to 10 and 5 to
            // 8 leave it as it is.
            switch(oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    if (newVersion > 8) {
                        db.execSQL("DROP TABLE page");
                        db.execSQL("CREATE TABLE IF NOT EXISTS page ( id INTEGER PRIMARY KEY, timestamp INT )");
                    }
                default:
            }
        }
    }
}
