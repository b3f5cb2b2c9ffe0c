/*
 * Keeps notification records in notifylist per signed-in owner and tells UI listeners of changes
 * through tasks posted to the main handler. saveNotification stores the sender in user storage,
 * upserts the record and posts an added task. listNotifications rebuilds records and fills the
 * sender's name and portraits from user storage, and countUnread counts rows with read_state 0.
 * Listeners sit in one static list shared by all instances, and NotifyTable creates the table and
 * migrates old versions, moving matching notifications into friendmsgs.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.NotifyRecord;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class NotifyDao {

	public NotifyDao(DatabaseManager db) {
		this.db = db;
	}

	/**
	 * 添加监视器
	 * @param listener
	 */
	public static void addListener( NotifyListener listener ) {
		// A LinkedList accepts duplicates, so a listener added twice is held twice.
		listeners.add( listener );
	}
	
	/**
	 * 删除监听器
	 *
	 * @param listener
	 */
	public static void removeListener( NotifyListener listener ) {
		listeners.remove( listener );
	}

	/**
	 * 保存Notify
	 * @param notify
	 */
	public final void saveNotification(NotifyRecord notify) {
		long owner = AppComponents.getStorage().sessionStorage.getUid();
		
		ContentValues  values = new ContentValues();
		// notify.sender must be non-null: it goes to user storage and its id becomes
		// sender_userid. notifyid is the primary key, so saving the same id again replaces that
		// row.
		AppComponents.getStorage().userStorage.saveUser(notify.sender);
		values.put("notifyid", notify.notifyId);
		values.put("content", notify.content);
		values.put("read_state", notify.readState);
		values.put("sender_userid", notify.sender.id);
		values.put("time", notify.time);
		values.put("owner", owner);
		// The added task is posted only after a positive replace result, and it runs later on the
		// main thread, not inside this call.
		if (db.replace("notifylist", null, values) > 0) {
			LizhiApplication.mainHandler.post( new NotifyAddedTask(notify));
		}
	}
	
	public final List<NotifyRecord> listNotifications() {
		final List<NotifyRecord> ret = new ArrayList<NotifyRecord>();
		
		final long userId = AppComponents.getStorage().sessionStorage.getUid();
		// A uid of 0 or less returns an empty list without querying; countUnread follows the same
		// rule.
		if( userId <= 0 ) return ret;

		// "limit 50" is appended after the ordering to cap the result at the 50 newest records.
		final Cursor c = db.query("notifylist", new String[] { "*" }, 
				"owner = " + userId, "time desc limit 50");
		try {
			if (c != null) {
				while( c.moveToNext() ) {
					final NotifyRecord notify = new NotifyRecord();
					notify.content = c.getString(c.getColumnIndex("content"));
					notify.notifyId = c.getLong(c.getColumnIndex("notifyid"));
					notify.readState = c.getInt(c.getColumnIndex("read_state"));
					notify.sender.id = c.getLong(c.getColumnIndex("sender_userid"));
					// Name and portrait fields are copied one by one from user storage only when
					// the id is positive and the user is found; otherwise the record carries just
					// the sender id.
					if (notify.sender.id > 0) {
						User user = AppComponents.getStorage().userStorage.getUser(notify.sender.id);
						if (user != null) {
							notify.sender.name = user.name;
							notify.sender.portrait.original.file = user.portrait.original.file;
							notify.sender.portrait.original.width = user.portrait.original.width;
							notify.sender.portrait.original.height = user.portrait.original.height;
							notify.sender.portrait.thumb.file = user.portrait.thumb.file;
							notify.sender.portrait.thumb.width = user.portrait.thumb.width;
							notify.sender.portrait.thumb.height = user.portrait.thumb.height;
						}
					}
					notify.time = c.getInt(c.getColumnIndex("time"));
					
					ret.add(notify);
				}
			}
		}
		catch( Exception e ) {
			Logger.error(e);
		}
		finally {
			if ( c!=null ) c.close();
		}
		return ret;
	}
	
	public final int countUnread() {
		int ret = 0;
		final long userId = AppComponents.getStorage().sessionStorage.getUid();
		if( userId <= 0 ) return ret;
		final Cursor c = db.query("notifylist", new String[] { "*" }, 
				"owner = " + userId + " and read_state = 0", null);
		try {
			if (c != null) {
				// The count is the cursor's row count rather than a COUNT query, so every matching
				// row is selected.
				ret = c.getCount();
			}
		}
		catch( Exception e ) {
			Logger.error(e);
		}
		finally {
			if ( c!=null ) c.close();
		}
		return ret;
	}

	/**
	 * These static helpers only post a task to the main handler and return at once.
	 */
	public static void postNotificationAdded(NotifyRecord notify) {
		LizhiApplication.mainHandler.post( new NotifyBroadcastTask(notify));
	}
	
	public static void postListChanged() {
		LizhiApplication.mainHandler.post( new NotifyRefreshTask());
	}
	
	public static void postCleared() {
		LizhiApplication.mainHandler.post( new NotifyClearTask());
	}
	
	/**
	 * Static, so listeners registered through any NotifyDao instance are shared by all of them.
	 */
	static LinkedList<NotifyListener> listeners = new LinkedList<NotifyDao.NotifyListener>();
	public DatabaseManager db;
	
	public static interface NotifyListener {
		/**
		 * 新的通知到达
		 */
		public void onNotificationAdded( NotifyRecord notify );
		/**
		 * 清空通知
		 */
		public void onCleared();
		
		public void onRefreshed();
		
		public void onDataChanged();
	}
	
	public static final class NotifyTable implements TableSchema {

		@Override
		public final String getTableName() {
			return "notifylist";
		}

		@Override
		public final String[] getCreateStatements() {
			return new String[] { "CREATE TABLE IF NOT EXISTS " + getTableName()
					+ "(notifyid INTEGER PRIMARY KEY,"
					+ "sender_userid INTEGER, "
					+ "content TEXT, time INTEGER, read_state INTEGER,"
					+ "owner INTEGER);" };
		}

		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
			
			Cursor c = null;
			
			// Cases fall through: an old version from 1 to 9 upgraded to 14 or later first
			// rebuilds the table and then runs the friendmsgs migration, while 10 to 13 runs only
			// the migration.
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
					if (newVersion > 9) {
						// Rebuilt by rename, create, copy, drop; only the six listed columns are
						// copied, so any other column of the old table is dropped with it.
						db.execSQL("ALTER TABLE " + getTableName() + " RENAME TO " + getTableName() + "_01");
						db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + "(notifyid INTEGER PRIMARY KEY,"
								+ "sender_userid INTEGER, "
								+ "content TEXT, time INTEGER, read_state INTEGER,"
								+ "owner INTEGER);");
						db.execSQL("INSERT INTO " + getTableName() + "(notifyid, "
								+ "sender_userid, "
								+ "content, time, read_state, "
								+ "owner) SELECT "
								+ getTableName() + "_01.notifyid, "
								+ getTableName() + "_01.sender_userid, "
								+ getTableName() + "_01.content, "
								+ getTableName() + "_01.time, "
								+ getTableName() + "_01.read_state, "
								+ getTableName() + "_01.owner FROM  "
								+ getTableName() + "_01");
						db.execSQL("DROP TABLE " + getTableName() + "_01");
					}
				case 10:
				case 11:
				case 12:
				case 13:
					if (newVersion > 13) {
						// Each matching notification joined with its sender's users row becomes a
						// friendmsgs row: notifyid as msg_id, owner as session_id, time as stamp,
						// type 0, unread, and content from a string resource filled with the
						// sender's name. The source row is then deleted.
						final int ticket = db.beginTransaction();
						try {
							// move legacy friend requests stored as notifications into friendmsgs
							c = db.rawQuery("SELECT * FROM " + getTableName() + ", users WHERE content LIKE ? AND id = sender_userid", new String[] { "%\u8bf7\u6c42\u52a0\u4f60\u4e3a\u597d\u53cb\uff0c\u7531\u4e8e\u4f60\u4f7f\u7528\u7684\u7248\u672c\u592a\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u5904\u7406%" });
							if (c != null) {
								ContentValues friendMsg = new ContentValues();
								while (c.moveToNext()) {

									// One ContentValues is reused for every row, so clear() keeps
									// values from the previous row out.
									friendMsg.clear();
									friendMsg.put("msg_id", c.getLong(c.getColumnIndex("notifyid")));
									friendMsg.put("sender_id", c.getLong(c.getColumnIndex("sender_userid")));
									friendMsg.put("session_id", c.getLong(c.getColumnIndex("owner")));
									friendMsg.put("stamp", c.getLong(c.getColumnIndex("time")));
									friendMsg.put("type", 0);
									friendMsg.put("is_readed", false);
									friendMsg.put("content", AppContextHolder.getAppContext().getString(R.string.validate_friend_default_content, c.getString(c.getColumnIndex("name"))));
									db.replace("friendmsgs", null, friendMsg);
									db.delete(getTableName(), "notifyid = " + c.getLong(c.getColumnIndex("notifyid")));
								}
							}
						}
						catch (Exception e) {
							
						}
						finally {
							if (c != null) c.close();
							// setTransactionSuccessful runs in finally, so moves made before any
							// exception are committed.
							db.setTransactionSuccessful(ticket);
							db.endTransaction(ticket);
						}
					}
				default:
					break;
			}
		}
		
	}
	
}
