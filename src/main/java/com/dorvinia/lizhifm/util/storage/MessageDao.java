/*
 * Stores and queries chat messages in the messages table. Every query and write is scoped to the
 * uid that sessionStorage reports at call time, so each logged-in user sees only their own rows.
 * saveMessage writes a row and then calls every registered MessageListener synchronously, while
 * the reads, markRead and deleteByUser notify no one. MessageTable supplies the schema.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.ChatMessage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The chat messages of the logged-in user (session_id) with other users; type 1 was sent, 0
 * received.
 */
public final class MessageDao {

    /**
     * The list is static, so every MessageDao instance notifies the same listeners, and
     * saveMessage calls them in insertion order on its own thread.
     */
    static LinkedList<MessageListener> listeners = new LinkedList<MessageListener>();

    public DatabaseManager database;

    public MessageDao(DatabaseManager database) {
        this.database = database;
    }

    public interface MessageListener {
        void onMessageUpdated(ChatMessage message);

        void onDataChanged();

        void onListChanged();
    }

    /**
     * The newest count messages exchanged with the user, oldest first.
     */
    public final List<ChatMessage> getMessages(long userId, int count) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        long sessionId = AppComponents.getStorage().sessionStorage.getUid();
        // Sorting DESC with LIMIT keeps the newest count rows. SQLite treats a negative LIMIT as
        // no limit, so a count of -1 returns the whole conversation.
        Cursor cursor = database.rawQuery("SELECT * FROM messages WHERE session_id = ? AND (sender_id = ? OR receiver_id = ?)"
                + " ORDER BY time DESC LIMIT ?", new String[] {String.valueOf(sessionId), String.valueOf(userId),
                String.valueOf(userId), String.valueOf(count)});
        try {
            while (cursor.moveToNext()) {
                ChatMessage message = new ChatMessage(cursor.getLong(cursor.getColumnIndex("receiver_id")),
                        cursor.getString(cursor.getColumnIndex("content")), cursor.getInt(cursor.getColumnIndex("type")));
                message.id = cursor.getLong(cursor.getColumnIndex("id"));
                message.senderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                // Inserting at index 0 reverses the DESC order. Example: from messages at times 1,
                // 2 and 3 with count 2, the rows come back as 3 then 2 and end up as [2, 3],
                // oldest first.
                messages.add(0, message);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Keeps a message of the current user's (a sent one is read) and tells the listeners.
     */
    public final void saveMessage(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("id", message.id);
        values.put("session_id", AppComponents.getStorage().sessionStorage.getUid());
        values.put("sender_id", message.senderId);
        values.put("receiver_id", message.receiver.id);
        values.put("content", message.content);
        values.put("type", message.type);
        // time is when the row was saved, not when the message was sent, and it is the value
        // getMessages sorts on.
        values.put("time", System.currentTimeMillis());
        // A received message (type 0) is stored unread. Because replace overwrites by id, saving a
        // received message again resets it to unread and refreshes its time.
        values.put("is_read", message.type == 1 ? 1 : 0);
        database.replace("messages", null, values);
        for (MessageListener listener : listeners) {
            listener.onMessageUpdated(message);
        }
    }

    /**
     * How many messages to the current user are not read yet.
     */
    public final int getUnreadCount() {
        // A message counts only when its receiver is the session uid itself. Sent messages are
        // stored as read and never add to the total.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM messages WHERE session_id = ? AND receiver_id = ? AND is_read = 0",
                new String[] {String.valueOf(AppComponents.getStorage().sessionStorage.getUid()),
                        String.valueOf(AppComponents.getStorage().sessionStorage.getUid())});
        try {
            // COUNT(*) yields one row, so the 0 branch covers only an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Marks the messages received from the user as read.
     */
    public final void markRead(long userId) {
        long sessionId = AppComponents.getStorage().sessionStorage.getUid();
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        // Every message from the user in this session is set to read in one update, whatever its
        // current state. Messages the session user sent are untouched.
        database.update("messages", values, "session_id = ? AND sender_id = ?",
                new String[] {String.valueOf(sessionId), String.valueOf(userId)});
    }

    /**
     * Deletes every message exchanged with the user.
     */
    public final void deleteByUser(long userId) {
        long sessionId = AppComponents.getStorage().sessionStorage.getUid();
        // Removes both directions of the conversation for this session only, and listeners are not
        // told.
        database.delete("messages", "session_id = ? AND (sender_id = ? OR receiver_id = ?)",
                new String[] {String.valueOf(sessionId), String.valueOf(userId), String.valueOf(userId)});
    }

    public static final class MessageTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "messages";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS messages ( id INTEGER PRIMARY KEY, session_id INTEGER, sender_id INTEGER, receiver_id INTEGER,"
                            + " content TEXT, type INT, time INTEGER, is_read INT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
