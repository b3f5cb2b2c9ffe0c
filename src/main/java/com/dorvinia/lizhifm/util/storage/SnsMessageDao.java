/*
 * Keeps incoming sns messages in the sns_message table, each tagged with the owner uid it belongs
 * to, and reads them back for the uid held in session storage. The read queries join sns_message
 * with users on from_user_id and pass each row to fillMessage, which builds the SnsMessage and its
 * sender from both tables' columns. A static list of MessageListener objects is shared by all
 * instances. notifyListeners hands a NotifyTask to LizhiApplication.mainHandler instead of calling
 * the listeners itself. The reply column is added when upgrading from versions up to 20.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.SnsMessage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * 维护SNS message表
 */
public final class SnsMessageDao {
    /**
     * The listeners.
     */
    static LinkedList<MessageListener> listeners = new LinkedList<MessageListener>();

    /**
     * The Class SnsMessageTable.
     */
    public static final class SnsMessageTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "sns_message";
        }

        @Override
        public final String[] getCreateStatements() {
            // id is the primary key, owner holds the uid the row belongs to, and count is the
            // value the unread queries compare with zero.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS sns_message ( id INTEGER, "
                            + "from_user_id INT8, "
                            + "content TEXT, "
                            + "sns_title TEXT, "
                            + "sns_id INT8, "
                            + "feed_id INT8, "
                            + "feed_title TEXT, "
                            + "comment_id INT8, "
                            + "type INT, "
                            + "count INT, "
                            + "time INT, "
                            + "owner INT8, "
                            + "reply TEXT, "
                            + "PRIMARY KEY(id))"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
            Logger.debug("table %s update version from %s to %s", "sns_message", oldVersion, newVersion);
            // Every oldVersion from 1 to 20 falls through to the same check, so the reply column
            // is added once when moving above 20. For example, 18 to 21 runs addReplyColumn, while
            // 21 to 22, or 0 to 21, hits default and does nothing.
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
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    if (newVersion > 20) {
                        // add reply column
                        addReplyColumn(db);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Adds the reply column.
     *
     * @param db the db
     */
    public static void addReplyColumn(DatabaseManager db) {
        try {
            // A failure is logged rather than thrown, so the upgrade carries on even when the
            // ALTER cannot run.
            db.execSQL("ALTER TABLE sns_message ADD COLUMN reply TEXT");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The db.
     */
    public DatabaseManager db;

    /**
     * Instantiates a new sns message dao.
     *
     * @param db the db
     */
    public SnsMessageDao(DatabaseManager db) {
        super();
        this.db = db;
    }

    /**
     * Adds the listener.
     *
     * @param listener the listener
     */
    public static void addListener(MessageListener listener) {
        // listeners is static, so a listener added through any dao instance is shared by all of
        // them; adding the same listener twice keeps two entries.
        listeners.add(listener);
    }

    /**
     * Removes the listener.
     *
     * @param listener the listener
     */
    public static void removeListener(MessageListener listener) {
        // LinkedList.remove drops only the first matching entry, and a listener that is not in the
        // list is ignored.
        listeners.remove(listener);
    }

    /**
     * Notify listeners.
     */
    public final void notifyListeners() {
        // The NotifyTask is posted to the handler, so the notice is handed off there rather than
        // carried out inside this call.
        LizhiApplication.mainHandler.post(new NotifyTask(this));
    }

    /**
     * The Interface MessageListener.
     */
    public interface MessageListener {
        
        /**
         * On changed.
         */
        public void onChanged();
    }

    /**
     * Gets the messages.
     *
     * @return the messages of the current user
     */
    public final List<SnsMessage> getMessages() {
        List<SnsMessage> result = new ArrayList<SnsMessage>();
        // This is an inner join, so a message whose from_user_id has no row in users is not
        // returned. The uid is read while the SQL is built, which limits the result to that
        // owner's rows, newest time first.
        String sql = "SELECT sns_message.*, users.name, "
                + "users.ptr_o_f, users.ptr_o_w, users.ptr_o_h, "
                + "users.ptr_t_f, users.ptr_t_w, users.ptr_t_h "
                + "FROM sns_message, users WHERE sns_message.from_user_id = users.id "
                + "AND sns_message.owner = "
                + AppComponents.getStorage().sessionStorage.getUid()
                + " order by time desc";
        Logger.debug("getSNSMessages sql = %s", sql);
        // The list is empty when the cursor is null or has no rows. An exception stops the loop,
        // and the messages read so far are still returned.
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    SnsMessage message = new SnsMessage();
                    fillMessage(message, c);
                    result.add(message);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        return result;
    }

    /**
     * Gets the messages with a positive count.
     *
     * @return the unread messages of the current user
     */
    public final List<SnsMessage> getUnreadMessages() {
        List<SnsMessage> result = new ArrayList<SnsMessage>();
        // Uses the same join and owner filter as getMessages, restricted to rows whose count is
        // above zero.
        String sql = "SELECT sns_message.*, users.name, "
                + "users.ptr_o_f, users.ptr_o_w, users.ptr_o_h, "
                + "users.ptr_t_f, users.ptr_t_w, users.ptr_t_h "
                + "FROM sns_message, users WHERE sns_message.from_user_id = users.id "
                + "AND sns_message.owner = "
                + AppComponents.getStorage().sessionStorage.getUid()
                + " AND sns_message.count > 0 "
                + " order by time desc";
        Logger.debug("getSNSMessages sql = %s", sql);
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    SnsMessage message = new SnsMessage();
                    fillMessage(message, c);
                    result.add(message);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        return result;
    }

    /**
     * Gets the message by type and feed id.
     *
     * @param type   the type
     * @param feedId the feed id
     * @return the message by type and feed id
     */
    public final SnsMessage getMessageByTypeAndFeed(int type, long feedId) {
        // Matches on owner, type and feed_id. Only the first row found is returned, and null comes
        // back when none matches or the sender has no row in users.
        String sql =
                "SELECT sns_message.*, users.name, "
                        + "users.ptr_o_f, users.ptr_o_w, users.ptr_o_h, "
                        + "users.ptr_t_f, users.ptr_t_w, users.ptr_t_h "
                        + "FROM sns_message, users "
                        + "WHERE sns_message.from_user_id = users.id "
                        + "AND sns_message.owner = "
                        + AppComponents.getStorage().sessionStorage.getUid()
                        + " AND sns_message.type = "
                        + type + " AND sns_message.feed_id = " + feedId
                        + " AND sns_message.owner = "
                        + AppComponents.getStorage().sessionStorage.getUid();
        Logger.debug("getSNSMessage sql = %s", sql);
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    SnsMessage message = new SnsMessage();
                    fillMessage(message, c);
                    return message;
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        return null;
    }

    /**
     * Gets the message by type and comment id.
     *
     * @param type      the type
     * @param commentId the comment id
     * @return the message by type and comment id
     */
    public final SnsMessage getMessageByTypeAndComment(int type, long commentId) {
        // Works like getMessageByTypeAndFeed but matches on comment_id instead of feed_id.
        String sql = "SELECT sns_message.*, users.name, "
                + "users.ptr_o_f, users.ptr_o_w, users.ptr_o_h, "
                + "users.ptr_t_f, users.ptr_t_w, users.ptr_t_h "
                + "FROM sns_message, users "
                + "WHERE sns_message.from_user_id = users.id AND "
                + "sns_message.owner = "
                + AppComponents.getStorage().sessionStorage.getUid()
                + " AND sns_message.type = "
                + type + " AND sns_message.comment_id = " + commentId
                + " AND sns_message.owner = "
                + AppComponents.getStorage().sessionStorage.getUid();
        Logger.debug("getSNSMessage sql = %s", sql);
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            try {
                // The return happens inside the try, but finally still closes the cursor before
                // the method exits.
                if (c.moveToFirst()) {
                    SnsMessage message = new SnsMessage();
                    fillMessage(message, c);
                    return message;
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        return null;
    }

    /**
     * Fill message.
     *
     * @param message the message
     * @param c       the c
     */
    private static void fillMessage(SnsMessage message, Cursor c) {
        // Needs a cursor from one of the join queries: name and the ptr_* columns come from users,
        // and the rest come from sns_message.
        message.id = c.getLong(c.getColumnIndex("id"));
        message.fromUser = new LikedUser();
        message.fromUser.id = c.getLong(c.getColumnIndex("from_user_id"));
        message.fromUser.name = c.getString(c.getColumnIndex("name"));
        message.fromUser.portrait.original.file = c.getString(c
                .getColumnIndex("ptr_o_f"));
        message.fromUser.portrait.original.width = c.getInt(c
                .getColumnIndex("ptr_o_w"));
        message.fromUser.portrait.original.height = c.getInt(c
                .getColumnIndex("ptr_o_h"));
        message.fromUser.portrait.thumb.file = c.getString(c
                .getColumnIndex("ptr_t_f"));
        message.fromUser.portrait.thumb.width = c.getInt(c
                .getColumnIndex("ptr_t_w"));
        message.fromUser.portrait.thumb.height = c.getInt(c
                .getColumnIndex("ptr_t_h"));

        message.content = c.getString(c.getColumnIndex("content"));
        message.snsTitle = c.getString(c.getColumnIndex("sns_title"));
        message.snsId = c.getLong(c.getColumnIndex("sns_id"));

        message.feedId = c.getLong(c.getColumnIndex("feed_id"));
        message.feedTitle = c.getString(c.getColumnIndex("feed_title"));

        message.commentId = c.getLong(c.getColumnIndex("comment_id"));
        message.type = c.getInt(c.getColumnIndex("type"));
        message.count = c.getInt(c.getColumnIndex("count"));
        message.time = c.getInt(c.getColumnIndex("time"));
        // reply comes from the column in the create statement, or from the one addReplyColumn adds
        // when an older table is upgraded.
        message.reply = c.getString(c.getColumnIndex("reply"));
    }

    /**
     * Gets the unread count.
     *
     * @return the unread count
     */
    public final int getUnreadCount() {
        int count = 0;
        // A uid of 0 or less returns 0 without running a query.
        long id = AppComponents.getStorage().sessionStorage.getUid();
        if (id > 0) {
            Cursor c = db.query("sns_message", new String[]{"*"}, "owner = " + id + " and count > 0 "
                    , null);
            if (c != null) {
                try {
                    // This counts matching rows, not the sum of their count values: rows with
                    // counts 3 and 1 give 2.
                    count = c.getCount();
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        // The result is also 0 when the cursor is null or getCount throws.
        return count;
    }
}
