/*
 * Caches feed entries in the feed table, grouped by sns_id. saveFeeds writes each entry after
 * first handing its user to the user storage. getFeeds rebuilds the entries for one sns_id,
 * restoring only the user id into a LikedUser, and deleteFeeds clears one group.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.FeedRecord;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedStorage {

    public DatabaseManager database;

    public FeedStorage(DatabaseManager db) {
        this.database = db;
    }

    public final void saveFeeds(List<FeedRecord> feeds) {
        if (feeds != null) {
            final Iterator<FeedRecord> iterator = feeds.iterator();
            while (iterator.hasNext()) {
                final FeedRecord feed = iterator.next();
                final ContentValues values = new ContentValues();
                values.put("id", feed.id);
                if (feed.user != null) {
                    // The full user goes to the user storage and the feed row keeps only user_id,
                    // which stays unset when the feed has no user.
                    AppComponents.getStorage().userStorage.saveUser(feed.user);
                    values.put("user_id", feed.user.id);
                }
                values.put("sns_id", feed.snsId);
                values.put("create_time", feed.createTime);
                values.put("content", feed.content);
                values.put("replies", feed.replies);
                values.put("flag", feed.flag);
                // id is UNIQUE, so saving an entry with a known id takes the place of the earlier
                // row.
                database.replace("feed", null, values);
            }
        }
    }

    public final List<FeedRecord> getFeeds(long snsId) {
        List<FeedRecord> feeds = new ArrayList<FeedRecord>();
        // No ordering is given, so entries come back in the database's own order.
        final Cursor cursor = database.query("feed", null, "sns_id=" + snsId, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    FeedRecord feed = new FeedRecord();
                    feed.id = cursor.getLong(cursor.getColumnIndex("id"));

                    long userID = cursor.getLong(cursor.getColumnIndex("user_id"));
                    // Only the id is known here; the other user fields are left as the LikedUser
                    // constructor sets them.
                    feed.user = new LikedUser(userID);

                    feed.snsId = cursor.getLong(cursor.getColumnIndex("sns_id"));
                    feed.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
                    feed.content = cursor.getString(cursor.getColumnIndex("content"));
                    feed.replies = cursor.getInt(cursor.getColumnIndex("replies"));
                    feed.flag = cursor.getInt(cursor.getColumnIndex("flag"));
                    feeds.add(feed);

                    Logger.e("FeedStorage.getFeed: id = %s, createtime = %s",
                             feed.id, feed.createTime);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                cursor.close();
            }
        }

        return feeds;
    }

    public final void deleteFeeds(long snsId) {
        // An sns_id of 0 is ignored, so no rows are deleted for it.
        if (snsId != 0L) {
            database.delete("feed", "sns_id = " + snsId);
        }
    }

    public static final class FeedTable implements TableSchema {
        @Override public final String getTableName() {
            return "feed";
        }

        @Override public final String[] getCreateStatements() {
            return new String[] {
                "CREATE TABLE IF NOT EXISTS feed (row_num INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER UNIQUE, user_id INTEGER, " +
                    "sns_id INTEGER, create_time INT, content TEXT, replies INT, flag INT)"
            };
        }

        @Override public final void onUpgrade(DatabaseManager db, int oldVer, int newVer) {}
    }
}
