/*
 * Counts, lists and deletes moment messages in the momentmsgs table, always filtered by a session
 * id passed in. Each method turns an optional int[] of types into an OR clause through
 * buildTypeFilter and appends it with AND when it is non-empty. The list methods join momentmsgs
 * with users on the sender id and map each row through fillMessage. MomentMsgTable defines the
 * table.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.MomentFeed;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class MomentMsgDao {

	public DatabaseManager db;
	
	public MomentMsgDao(DatabaseManager db) {
		this.db = db;
	}
	
	/**
	 * Example: {1, 3} gives "( type = 1 OR type = 3 )" and {2} gives "( type = 2 )"; null or empty
	 * gives "", which callers treat as no type restriction. The parentheses keep the ORs from
	 * binding to the session clause they are ANDed with.
	 */
	private static String buildTypeFilter(int[] types) {
		
		StringBuilder sb = new StringBuilder("");
		if (types != null && types.length > 0) {
			sb.append("( ");
			for (int i = 0; i < types.length; i++) {
				sb.append("type = " + types[i]);
				if (i == types.length - 1) {
					sb.append(" )");
				}
				else {
					sb.append(" OR ");
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Counts rows whose is_read equals isRead mapped to 1 or 0, for the session and types; returns
	 * 0 when the cursor is null or empty, or when reading throws.
	 */
	public final int countUnreadMessages(long sessionId, int[] types, boolean isRead) {
		
		String typesFilter = buildTypeFilter(types);
		int ret = 0;
		Cursor c = db.query("momentmsgs", 
				new String[] { "count(msg_id)" },
				"session_id = " + sessionId + " AND is_read = " + (isRead ? 1 : 0) + 
				(typesFilter.length() > 0 ? " AND " + typesFilter : ""), null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					ret = c.getInt(0);
				}
			}
			catch (Exception e) {
				Logger.error(e);
			}
			finally {
				c.close();
			}
		}
		return ret;
	}
	
	/**
	 * Deletes the session's messages of the given types and returns the number of deleted rows.
	 */
	public final int countMessages(long sessionId, int[] types) {
		
		String typesFilter = buildTypeFilter(types);
		int ret = 0;

		// With null or empty types the clause is only the session filter, so every message of that
		// session is removed.
		ret = db.delete("momentmsgs", 
				"session_id = " + sessionId +
				(typesFilter.length() > 0 ? " AND " + typesFilter : ""));
		
		return ret;
	}
	
	public final List<MomentFeed> listLatestMessages(long sessionId, int[] types) {
		final List<MomentFeed> ret = new ArrayList<MomentFeed>();
		
		String typesFilter = buildTypeFilter(types);
		
		// Unlike listMessages, an extra "1" argument follows the ordering; the loop still adds
		// every row the cursor yields.
		final Cursor c = db.query(
				"momentmsgs, users", null,
				"from_user_id = id AND session_id = " + sessionId +
				(typesFilter.length() > 0 ? " AND " + typesFilter : ""), "time DESC ", "1");
		if (c != null) {
			try {
				while ( c.moveToNext() ) {
					final MomentFeed result = new MomentFeed();
					fillMessage(result, c);
					ret.add( result );
				}
			}
			catch( Exception e ) {
				Logger.error(e);
			}
			finally {
				c.close();
			}
		}
		return ret;	
	}
	
	/**
	 * Same join and ordering as listMessages, restricted to is_read = 0; messages whose sender has
	 * no users row are dropped by the join.
	 */
	public final List<MomentFeed> listUnreadMessages(long sessionId, int[] types) {
		final List<MomentFeed> ret = new ArrayList<MomentFeed>();
		
		String typesFilter = buildTypeFilter(types);
		
		final Cursor c = db.query(
				"momentmsgs, users", null,
				"from_user_id = id AND session_id = " + sessionId + " AND is_read = 0" +
				(typesFilter.length() > 0 ? " AND " + typesFilter : ""), "time DESC ");
		if (c != null) {
			try {
				while ( c.moveToNext() ) {
					final MomentFeed result = new MomentFeed();
					fillMessage(result, c);
					ret.add( result );
				}
			}
			catch( Exception e ) {
				Logger.error(e);
			}
			finally {
				c.close();
			}
		}
		return ret;	
	}

	/**
	 * All messages of the session and types, newest first; a read error is logged and the rows
	 * read so far are returned.
	 */
	public final List<MomentFeed> listMessages(long sessionId, int[] types) {
		
		final List<MomentFeed> ret = new ArrayList<MomentFeed>();
		
		String typesFilter = buildTypeFilter(types);
		
		final Cursor c = db.query(
				"momentmsgs, users", null,
				"from_user_id = id AND session_id = " + sessionId +
				(typesFilter.length() > 0 ? " AND " + typesFilter : ""), "time DESC ");
		if (c != null) {
			try {
				while ( c.moveToNext() ) {
					final MomentFeed result = new MomentFeed();
					fillMessage(result, c);
					ret.add( result );
				}
			}
			catch( Exception e ) {
				Logger.error(e);
			}
			finally {
				c.close();
			}
		}
		return ret;	
	}

	/**
	 * Expects a row of the momentmsgs and users join with all columns; the sender is built from
	 * that row by LikedUser.fromCursor, and any non-zero is_read counts as read.
	 */
	private static void fillMessage(MomentFeed result,
			Cursor c) {
		result.msgId = c.getLong( c.getColumnIndex("msg_id") );
		result.time = c.getInt( c.getColumnIndex("time") );
		result.sessionId = c.getLong( c.getColumnIndex("session_id" ));
		result.momentId = c.getLong( c.getColumnIndex("moment_id" ));
		result.user = LikedUser.fromCursor( c );
		result.type = c.getInt( c.getColumnIndex("type") );
		result.content = c.getString( c.getColumnIndex("content") );
		result.image = c.getString( c.getColumnIndex("image"));
		result.isRead = c.getInt( c.getColumnIndex("is_read")) != 0;
	}
	
	public static final class MomentMsgTable implements TableSchema {

		@Override
		public final String getTableName() {
			return "momentmsgs";
		}

		@Override
		public final String[] getCreateStatements() {
			// msg_id is the row key, so each message id occupies at most one row; the queries
			// above compare is_read with 0 and 1.
			return new String[] {
					"CREATE TABLE IF NOT EXISTS " + getTableName() + " ( " +
					"msg_id INTEGER PRIMARY KEY, time INT, " +
					"session_id INTEGER, moment_id INTEGER, from_user_id INTEGER, type INT, " +
					"content TEXT, image TEXT, " +
					"is_read BOOLEAN)"
					};
		}

		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
			
		}
		
	}

}
