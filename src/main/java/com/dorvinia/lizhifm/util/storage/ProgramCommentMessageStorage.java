/*
 * Stores comment messages for the logged-in user in program_comment_message and tells registered
 * listeners when one is added. saveMessage first saves the message's program, users and special
 * through their own storages from AppComponents. It then inserts the message row tagged with the
 * current session uid as owner, and on success posts a notification to the main thread.
 * getMessages reads back that owner's messages joined with users for the sender's name and
 * portrait, then loads the program or special and the recipient from those storages. The listener
 * list is static, so every instance shares it.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.ProgramComment;
import com.dorvinia.lizhifm.model.SpecialRecord;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ProgramCommentMessageStorage {
	public DatabaseManager db;
		/**
		 * The same listener registered twice is held twice, and removeListener drops only one of
		 * the copies.
		 */
		static LinkedList<MessageListener> listeners = new LinkedList<ProgramCommentMessageStorage.MessageListener>();
		public static interface MessageListener{
			public void onMessageChanged();
		}
		public static void addListener(MessageListener listener){
			listeners.add(listener);
		}
		public static void removeListener(MessageListener listener){
			listeners.remove(listener);
		}
	public ProgramCommentMessageStorage(DatabaseManager db) {
		this.db = db;
	}

	public static final class ProgramCommentMessageTable implements TableSchema {
		@Override
		public final String getTableName() {
			return "program_comment_message";
		}

		@Override
		public final String[] getCreateStatements() {
			return new String[] { "CREATE TABLE IF NOT EXISTS program_comment_message ( id INTEGER, from_user_id INT8, content TEXT, time INT, read_state INT,"
					+ "owner INT8,program_id INT8,to_user_id INT8,comment_id TEXT,laud_flag INT,type INT"
					+ ", PRIMARY KEY(id))" };
		}

		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int currentVersion) {
			// Every oldVersion from 1 to 27 falls through to one block, which runs only when
			// currentVersion is above 27. For example, going from 20 to 28 adds the four columns,
			// while an oldVersion of 28 or more reaches default and changes nothing. Fresh
			// installs get these columns from the CREATE statement.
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
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				if (currentVersion > 27) {
					db.execSQL("ALTER TABLE program_comment_message ADD COLUMN to_user_id INT8");
					db.execSQL("ALTER TABLE program_comment_message ADD COLUMN comment_id INT8");
					db.execSQL("ALTER TABLE program_comment_message ADD COLUMN laud_flag INT");
					db.execSQL("ALTER TABLE program_comment_message ADD COLUMN type INT");
				}
				break;
			default:
			}
		}
	}

	/**
	 * Uses insert, so when a row with the same id already exists, the primary key stops a second
	 * row. Listeners are notified only when db.insert returns a positive value.
	 */
	public final void saveMessage(ProgramComment comment) {
		ContentValues groupValues = new ContentValues();
		groupValues.put("id", Long.valueOf(comment.id));
		groupValues.put("content", comment.content);
		groupValues.put("time", Integer.valueOf(comment.time));
		// The owner is the uid at save time, and getMessages and getUnreadCount filter on it.
		groupValues.put("owner", (long)AppComponents.getStorage().sessionStorage.getUid());
		if(comment.program!=null)
		{
			com.dorvinia.lizhifm.AppComponents.getStorage().programStorage.saveProgram(comment.program);
		}
		// fromUser is saved to the user storage because getMessages joins on users and would drop
		// a message whose sender has no row there.
		if (comment.fromUser != null) {
			groupValues.put("from_user_id", comment.fromUser.id);
			com.dorvinia.lizhifm.AppComponents.getStorage().userStorage.saveUser(comment.fromUser);
		}
		if (comment.toUser != null) {
			groupValues.put("to_user_id", comment.toUser.id);
			com.dorvinia.lizhifm.AppComponents.getStorage().userStorage.saveUser(comment.toUser);
		}
		if (comment.special != null) {
			com.dorvinia.lizhifm.AppComponents.getStorage().specialStorage.saveSpecial(comment.special);
		}
		// program_id is stored for every type, and for type 1 getMessages reads it as a special
		// id.
		groupValues.put("program_id", comment.programId);
		groupValues.put("comment_id", comment.commentId);
		groupValues.put("read_state", Integer.valueOf(comment.readState));
		groupValues.put("laud_flag", comment.laudFlag);
		groupValues.put("type", comment.type);
		if(db.insert("program_comment_message", groupValues)>0)
		{
			notifyMessageChanged();
		}
	}
	public final void notifyMessageChanged()
	{
		// Posted to the main handler, so listeners run later on that thread, not inside
		// saveMessage.
		LizhiApplication.mainHandler.post(new Runnable() {
			public void run() {
				for(MessageListener listen:listeners)
				{
					listen.onMessageChanged();
				}
			}
		});
	}

	/**
	 * Inner join with users, newest first by time, and only rows owned by the current uid.
	 */
	public final List<ProgramComment> getMessages() {
		List<ProgramComment> messages = new ArrayList<ProgramComment>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT program_comment_message.*, users.name, users.ptr_o_f, users.ptr_o_w, users.ptr_o_h, users.ptr_t_f, users.ptr_t_w, users.ptr_t_h ");
		sql.append("FROM program_comment_message, users ");
		sql.append("WHERE program_comment_message.from_user_id = users.id");
		sql.append(" AND program_comment_message.owner = ").append(AppComponents.getStorage().sessionStorage.getUid());
		sql.append(" order by time desc");
		Logger.debug("getProgramMessages sql = %s", new Object[] { sql.toString() });
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ProgramComment message = new ProgramComment();
					message.id = cursor.getLong(cursor.getColumnIndex("id"));
					message.fromUser = new LikedUser();
					message.fromUser.id = cursor.getLong(cursor.getColumnIndex("from_user_id"));
					message.fromUser.name = cursor.getString(cursor.getColumnIndex("name"));
					message.fromUser.portrait.original.file = cursor.getString(cursor.getColumnIndex("ptr_o_f"));
					message.fromUser.portrait.original.width = cursor.getInt(cursor.getColumnIndex("ptr_o_w"));
					message.fromUser.portrait.original.height = cursor.getInt(cursor.getColumnIndex("ptr_o_h"));
					message.fromUser.portrait.thumb.file = cursor.getString(cursor.getColumnIndex("ptr_t_f"));
					message.fromUser.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex("ptr_t_w"));
					message.fromUser.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex("ptr_t_h"));
					message.content = cursor.getString(cursor.getColumnIndex("content"));
					message.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
					message.time = cursor.getInt(cursor.getColumnIndex("time"));
					message.readState = cursor.getInt(cursor.getColumnIndex("read_state"));
					message.type = cursor.getInt(cursor.getColumnIndex("type"));
					// Type 0 loads a program and type 1 loads a special, while any other type
					// leaves both null.
					if (message.type == 0) {
						message.program = AppComponents.getStorage().programStorage.getProgram(message.programId);
					}else if(message.type == 1){
						message.special = AppComponents.getStorage().specialStorage.getSpecial(message.programId);
					}
					long userId = cursor.getLong(cursor.getColumnIndex("to_user_id"));
					// A null to_user_id reads as 0 and is skipped. A user missing from storage
					// leaves toUser null.
					if (userId > 0) {
						User user = AppComponents.getStorage().userStorage.getUser(userId);
						if (user != null) {
							message.toUser = LikedUser.fromUser(user);
						}
					}
					message.laudFlag = cursor.getInt(cursor.getColumnIndex("laud_flag"));
					message.commentId = cursor.getLong(cursor.getColumnIndex("comment_id"));
					messages.add(message);
				}
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * Returns 0 without a query when the session uid is not positive. Otherwise it counts this
	 * owner's rows whose read_state is 0.
	 */
	public final int getUnreadCount() {
		int count = 0;
		long uid = AppComponents.getStorage().sessionStorage.getUid();
		if (uid > 0) {
			Cursor cursor = db.query("program_comment_message", new String[] { "COUNT(Id)" }, "owner = " + uid + " and read_state = 0", null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
				} catch (Exception e) {
					Logger.error(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return count;
	}
}
