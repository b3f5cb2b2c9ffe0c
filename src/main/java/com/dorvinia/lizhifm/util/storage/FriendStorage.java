/*
 * Tracks the logged-in user's friends in the friend table as (session_id, user_id, relation_type)
 * rows, where relation_type 0 marks a friend. Each method first asks SessionStorage whether
 * someone is logged in; if not, the writes do nothing and the reads return an empty list or false.
 * getFriends joins friend with the users table to build full User objects, so a friend appears
 * only when their user row is stored.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.observer.StorageObservable;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class FriendStorage extends StorageObservable {

    private DatabaseManager database;

    public FriendStorage(DatabaseManager db) {
        this.database = db;
    }

    // LZ_SQL: REPLACE INTO friend (session_id, user_id, relation_type) VALUES ( @session_id, @friend_id, 0 );
    public final void addFriend(long friendId) {
        final SessionStorage s = AppComponents.getStorage().sessionStorage;
        if (s.isLoggedIn()) {
            final long sessionId = s.getUid();
            ContentValues values = new ContentValues();
            values.put("session_id", sessionId);
            values.put("user_id", friendId);
            values.put("relation_type", 0);
            // The (session_id, user_id) primary key keeps a single row when the same friend is
            // added twice, and that row is set back to relation_type 0.
            database.replace("friend", null, values);
        }
    }

    // LZ_SQL: DELETE FROM friend WHERE session_id = @sessionId AND user_id = @friendId
    public final void removeFriend(long friendId) {
        final SessionStorage s = AppComponents.getStorage().sessionStorage;
        if (s.isLoggedIn()) {
            final long sessionId = s.getUid();
            // The row is removed whatever its relation_type.
            database.delete("friend", "session_id = " + sessionId + " AND user_id = " + friendId);
        }
    }

    // LZ_SQL: SELECT * FROM friend , users WHERE session_id = @sessionId AND relation_type = 0 AND friend.user_id= users.id
    public final List<User> getFriends() {
        List<User> friends = new ArrayList<User>();
        final SessionStorage s = AppComponents.getStorage().sessionStorage;
        if (s.isLoggedIn()) {
            final long sessionId = s.getUid();
            final Cursor cursor = database
                    .query("friend, users", null, "session_id = " + sessionId + " AND relation_type = 0 AND friend.user_id = users.id", null);
            try {
                while (cursor.moveToNext()) {
                    User user = new User();
                    user.id = cursor.getLong(cursor.getColumnIndex("id"));
                    user.name = cursor.getString(cursor.getColumnIndex("name"));
                    user.gender = cursor.getInt(cursor.getColumnIndex("gender"));
                    user.portrait = new Cover();
                    user.portrait.thumb.file = cursor.getString(cursor.getColumnIndex("ptr_t_f"));
                    user.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex("ptr_t_w"));
                    user.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex("ptr_t_h"));
                    user.portrait.original.file = cursor.getString(cursor.getColumnIndex("ptr_o_f"));
                    user.portrait.original.width = cursor.getInt(cursor.getColumnIndex("ptr_o_w"));
                    user.portrait.original.height = cursor.getInt(cursor.getColumnIndex("ptr_o_h"));
                    // Each user gets a one-element list holding the radioId column of its users
                    // row.
                    user.radioIds = new ArrayList<Long>();
                    user.radioIds.add(cursor.getLong(cursor.getColumnIndex("radioId")));
                    user.stamp = cursor.getInt(cursor.getColumnIndex("user_stamp"));
                    friends.add(user);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return friends;
        } else {
            return friends;
        }
    }

    public final boolean isFriend(long friendId) { // LZ_SQL: SELECT * FROM friend WHERE session_id = @sessionId AND user_id = @user_id AND relation_type = 0;
        final SessionStorage s = AppComponents.getStorage().sessionStorage;
        if (s.isLoggedIn()) {
            long sessionId = s.getUid();
            Cursor cursor = database.query("friend", new String[] { "*" }, "session_id = " + sessionId + " AND user_id = " + friendId
                + " AND relation_type = 0", null);
            // The logged-in user always counts as their own friend.
            if (cursor == null) {
                // With no cursor, only the user's own id counts as a friend.
                if (sessionId == friendId) {
                    return true;
                }
            } else {
                try {
                    // For example, with session uid 42, asking about 42 gives true even with no
                    // friend row, while asking about 7 needs a row with relation_type 0. If the
                    // read throws, the method falls through to false.
                    return cursor.getCount() > 0 || sessionId == friendId;
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public static final class FriendTable implements TableSchema {
        @Override public final String getTableName() {
            return "friend";
        }

        @Override public final String[] getCreateStatements() {
            return new String[] {
                "CREATE TABLE IF NOT EXISTS friend ( user_id INTEGER , session_id INTEGER , relation_type INTEGER, PRIMARY KEY (session_id,user_id))",
                "CREATE UNIQUE INDEX IF NOT EXISTS  friend_unique_index ON friend ( session_id , user_id )"
            };
        }

        @Override public final void onUpgrade(DatabaseManager db, int oldVer, int newVer) {}
    }
}
