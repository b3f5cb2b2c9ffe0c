/*
 * Stores feed moments in a local database and reads them back. saveMoments converts each
 * ProtoMoment to a Moment, upserts it into moments, and records its author and lauding users in
 * user storage and in user_laud_moment. listMoments and getLatestMoment join moments with users on
 * the author id and rebuild each Moment through fillMoment, which runs a second query for lauds.
 * Rows carry the current session uid from session storage, and the moment and stamp reads filter
 * on it.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.info.Protos.ProtoMoment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class MomentDao {

	public DatabaseManager db;

	public MomentDao(DatabaseManager db) {
		this.db = db;
	}
	
	/**
	 * Saves the laud relation between a moment and a user.
	 * 
	 * @param momentId
	 * @param userId
	 */
	public final void saveLaud(long momentId, long userId) {
		
		// Replace rather than insert: the key is (user_id, moment_id, session_id), so lauding the
		// same moment twice in one session overwrites the row instead of failing.
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("moment_id", momentId);
		values.put("session_id", AppComponents.getStorage().sessionStorage.getUid());
		db.replace("user_laud_moment", null, values);
	}

	/**
	 * Writes all moments in one transaction. Each moment's author and lauding users are also saved
	 * to user storage. A thrown exception skips setTransactionSuccessful.
	 */
	public final void saveMoments( long sessionId, Iterable<ProtoMoment> prs) {
		
		// The ticket must be passed to both setTransactionSuccessful and endTransaction;
		// endTransaction sits in finally so the transaction is closed even when a save throws.
		final int ticket = db.beginTransaction();
		try {
		Moment m;
		ContentValues values;
		for (ProtoMoment p : prs) {
			
			m = new Moment();
			m.fromProto(p);
			
			values = new ContentValues();
			values.put( "m_id", m.id );
			// A moment without an author leaves from_user_id NULL, and such rows fail the
			// from_user_id = id join, so listMoments and getLatestMoment never return them.
			if (m.user != null) {
				values.put( "from_user_id", m.user.id );
				AppComponents.getStorage().userStorage.saveUser( m.user );
			}

			
			values.put( "create_time", m.createTime );
			values.put( "title", m.title );
			values.put( "content", m.content );
			values.put( "comments_count", m.commentCount );
			values.put( "comments", m.commentsJson );
			values.put( "session_id", AppComponents.getStorage().sessionStorage.getUid());
			// owner_id is the sessionId argument while session_id is the signed-in uid; with the
			// (m_id, owner_id) key the same moment can be stored once per owner.
			values.put( "owner_id", sessionId);
			
			// Lauds are written only when replace returned a positive result and the moment has
			// liked users; each liker is saved to user storage before its laud row so the users
			// join in fillMoment can find it.
			if ( db.replace("moments", null, values) > 0 && m.likedUsers.size() > 0) {
				
				for (int i = 0; i < m.likedUsers.size(); ++i) {
					final LikedUser likeUser = m.likedUsers.get(i);
					AppComponents.getStorage().userStorage.saveUser( likeUser);
					saveLaud(m.id, likeUser.id);
				}

			}
		}

		db.setTransactionSuccessful(ticket);
		} finally {
			db.endTransaction(ticket);
		}
	}

	/**
	 * Returns the moments stored for owner sessionId under the current uid, newest first; a null
	 * cursor gives an empty list, and a read error is logged and returns the moments read so far.
	 */
	public final List<Moment> listMoments( long sessionId) {

		final long curSessionId = AppComponents.getStorage().sessionStorage.getUid();
		
		final List<Moment> ret = new ArrayList<Moment>();

		String[] fields = new String[] { "m_id", "from_user_id", "create_time", "title", "content",
				"comments_count", "comments", "id", "name", "gender", "ptr_t_f", "ptr_t_w", "ptr_t_h",
				"ptr_o_f", "ptr_o_w", "ptr_o_h" };

		final Cursor c = db.query(
				"moments, users", fields,
				"session_id = " + curSessionId  + " AND owner_id = " + sessionId + " AND from_user_id = id",
				"create_time DESC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					final Moment result = new Moment();
					fillMoment(result, c );
					
					ret.add(result);
				}
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				c.close();
			}
		}

		return ret;

	}
	
	/**
	 * Unlike listMoments there is no owner_id filter, so the newest moment of any owner under the
	 * current uid is returned; null when there is none or reading throws.
	 */
	public final Moment getLatestMoment() {
		final long curSessionId = AppComponents.getStorage().sessionStorage.getUid(); 
		Moment ret = null;
		
		final Cursor c = db.query(
				"moments, users",
				new String[] { "m_id", "from_user_id", "create_time", "title", "content",
						"comments_count", "comments", "id", "name", "gender", "ptr_t_f", "ptr_t_w", "ptr_t_h",
						"ptr_o_f", "ptr_o_w", "ptr_o_h" },
				"session_id = " + curSessionId  + " AND from_user_id = id",
				"create_time DESC");
		if (c != null) {
			try {
				if (c.moveToNext()) {
					ret = new Moment();
					fillMoment(ret, c );
					
				}
			} catch (Exception e) {
				Logger.error(e);
				ret = null;
			} finally {
				c.close();
			}
		}
		
		return ret;
	}

	/**
	 * c must sit on a row that also holds the users columns the callers select, because
	 * LikedUser.fromCursor reads the author from that same row; lauds then come from a separate
	 * query.
	 */
	private void fillMoment(Moment result, Cursor c) {
		result.id = c.getLong( c.getColumnIndex("m_id") );
		result.user = LikedUser.fromCursor( c );
		result.createTime = c.getInt( c.getColumnIndex("create_time"));
		result.title = c.getString( c.getColumnIndex("title") );
		result.content = c.getString( c.getColumnIndex("content"));
		result.commentCount = c.getInt( c.getColumnIndex("comments_count"));
		result.commentsJson = c.getString( c.getColumnIndex("comments"));
		
		// A failing laud query is only logged, leaving likedUsers with the rows added so far, and
		// the moment is still returned.
		result.likedUsers = new ArrayList<LikedUser>();
		final Cursor lc = db.query("user_laud_moment, users", 
				new String[] { "id", "name", "ptr_t_f", "ptr_t_w", "ptr_t_h", "ptr_o_f", "ptr_o_w", "ptr_o_h" },
				"moment_id = " + result.id + " AND user_id = id",
				null);
		try {
			if (lc != null) {
				while( lc.moveToNext() ) {
					result.likedUsers.add( LikedUser.fromCursor( lc ));
				}
			}
		}
		catch( Exception e ) {
			Logger.error(e);
		}
		finally {
			if (lc != null) {
				lc.close();
			}
		}
	}
	
	/**
	 * Returns the stamp stored for this owner and uid, or an empty string when no row exists or
	 * reading throws.
	 */
	public final String getMomentsStamp( long ownerId ) {
		final long userId = AppComponents.getStorage().sessionStorage.getUid();
		String ret = "";
		Cursor c = db.query("moments_list_stamp", null, "owner_id = " + ownerId
				+ " AND session_id = " + userId, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					ret = c.getString( c.getColumnIndex("moments_stamp"));
				}
			}
			catch(Exception e) {
				Logger.error(e);
			}
			finally {
				c.close();
			}
		}
		return ret;
	}

	public static final class MomentTable implements TableSchema {

		@Override
		public final String getTableName() {
			return "moments";
		}

		@Override
		public final String[] getCreateStatements() {
			// Statements run in array order: three tables, then a BEFORE DELETE trigger on moments
			// that removes user_laud_moment rows with the deleted row's m_id and session_id.
			// moments_list_stamp holds one stamp per (owner_id, session_id), the pair
			// getMomentsStamp looks up.
			return new String[] {
					"CREATE TABLE IF NOT EXISTS " + getTableName() +" ( " +
					"m_id INTEGER, " +
					"from_user_id INTEGER, " +
					"create_time INT, " + 
					"title TEXT, " +
					"content TEXT, " +
					"comments_count INT, " +
					"comments TEXT, " +
					"session_id INTEGER, " +
					"owner_id INTEGER, " +
					"PRIMARY KEY ( m_id , owner_id )) " ,
					
					"CREATE TABLE IF NOT EXISTS user_laud_moment ( " +
					"user_id INTEGER, " + 
					"moment_id INTEGER, " +
					"session_id INTEGER, " +
					"PRIMARY KEY ( user_id , moment_id , session_id ))",
					
					"CREATE TABLE IF NOT EXISTS moments_list_stamp ( " +
					"owner_id INTEGER, " + 
					"session_id INTEGER, " +
					"moments_stamp TEXT, " +
					"PRIMARY KEY (owner_id , session_id ))",
					
					"CREATE TRIGGER TRIGGER_ON_DEL_MOMENT BEFORE DELETE ON " + getTableName() + " FOR EACH ROW BEGIN " +
					"DELETE FROM user_laud_moment" +
					" WHERE moment_id = OLD.m_id" + 
					" AND session_id = OLD.session_id" +
					"; END"
			};
		}

		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
			
		}
	}
}
