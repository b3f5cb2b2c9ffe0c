/*
 * Reads friend messages from the friendmsgs table for the logged-in user, whose uid serves as
 * session_id in every query. A uid of 0 makes each query method return an empty list, 0 or false
 * without touching the database. resetSession works apart from the table: it clears one user's
 * messages through the message storage and posts a clear event through the notification center.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.FriendMsgRecord;
import com.dorvinia.lizhifm.model.MessageEvents;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.LinkedList;
import java.util.List;

public final class FriendMsgStorage {

    public DatabaseManager database;

    public FriendMsgStorage(DatabaseManager db) {
        this.database = db;
    }

    // LZ_SQL: SELECT * FROM friendmsgs WHERE session_id = @session_id ORDER BY stamp DESC
    public final List<FriendMsgRecord> getMessages() {
        List<FriendMsgRecord> msgs = new LinkedList<FriendMsgRecord>();
        final long sessionId = AppComponents.getStorage().sessionStorage.getUid();

        if (sessionId != 0L) {
            // Messages come newest stamp first.
            Cursor cursor = database.query("friendmsgs", new String[] { "*" }, "session_id = " + sessionId, "stamp DESC");
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        FriendMsgRecord m = new FriendMsgRecord();
                        // msg_id is looked up with the throwing variant; if that column is
                        // missing, the exception is logged and the list holds only the messages
                        // read before it.
                        m.msgId = cursor.getLong(cursor.getColumnIndexOrThrow("msg_id"));
                        m.sessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                        m.senderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                        m.type = cursor.getInt(cursor.getColumnIndex("type"));
                        // Any is_readed value other than 1 is read as unread.
                        m.isRead = cursor.getInt(cursor.getColumnIndex("is_readed")) == 1;
                        m.content = cursor.getString(cursor.getColumnIndex("content"));
                        msgs.add(m);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return msgs;
        } else {
            return msgs;
        }
    }

    /**
     * Static and independent of this instance's database: it deletes the user's messages via
     * messageStorage, then posts MessageEvents.ClearEvent for that user, then sets the session
     * storage's count to 1, in that order.
     */
    public static void resetSession(long userId) {
        AppComponents.getStorage().messageStorage.deleteByUser(userId);
        AppComponents.getNotificationCenter().postNotification(MessageEvents.ClearEvent.KEY, MessageEvents.ClearEvent.of(userId));
        AppComponents.getStorage().sessionStorage.setCount(1);
    }

    public final int getUnreadCount() {
        int count = 0;
        final long uid = AppComponents.getStorage().sessionStorage.getUid();

        if (uid != 0L) {
            // Unread means is_readed = 0; the result is the row count, and a failed read leaves it
            // at 0.
            Cursor cursor = database.query("friendmsgs", new String[] { "ROWID", "*" }, "session_id = " + uid + " AND is_readed = 0", null);
            try {
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return count;
        } else {
            return 0;
        }
    }

    // LZ_SQL: SELECT * FROM friendmsgs WHERE session_id = @session_id AND sender_id = @sender_id
    public final boolean hasMessageFrom(long senderId) {
        final long sessionId = AppComponents.getStorage().sessionStorage.getUid();

        if (sessionId != 0L) {
            // Any row from that sender in this session yields true; a null cursor or a failed read
            // yields false.
            Cursor cursor = database.query("friendmsgs", new String[] { "ROWID", "*" }, "session_id = " + sessionId + " AND sender_id = " + senderId, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return false;
            } else {
                if (cursor != null) {
                    cursor.close();
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public static final class FriendMsgTable implements TableSchema {
        @Override public final String getTableName() {
            return "friendmsgs";
        }

        @Override public final String[] getCreateStatements() {
            return new String[] {
                "CREATE TABLE IF NOT EXISTS friendmsgs(msg_id INTEGER,sender_id INTEGER PRIMARY KEY, session_id INTEGER, content TEXT, " +
                    "type INTEGER, stamp INTEGER, is_readed BOOLEAN);"
            };
        }

        @Override public final void onUpgrade(DatabaseManager db, int oldVer, int newVer) {}
    }
}
