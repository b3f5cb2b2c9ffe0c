/*
 * Reads and deletes rows of the collect_programs SQLite table through a DatabaseManager. Each
 * query is scoped by the owning user's id and, where needed, by program id or row _id. Rows are
 * turned into Program or CollectProgram objects by the two static fill methods, and every method
 * that opens a cursor also closes it, except getCollectCursor, whose cursor the caller owns. The
 * nested CollectProgramTable supplies the create statements and the column upgrade for the table.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.CollectProgram;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.storage.BaseStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CollectProgramDao extends BaseStorage {

	public DatabaseManager database;

	/**
	 * Not read or written by any method here.
	 */
	private ConcurrentHashMap<Long, List<Program>> cache = new ConcurrentHashMap<Long, List<Program>>();
	
	public CollectProgramDao(DatabaseManager database) {
		this.database = database;
	}

	/**
	 * Returns the logged-in user's rows, newest collect_time first, or null when logged out. The
	 * caller must close the returned cursor.
	 */
	public final Cursor getCollectCursor() {
		SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
		if(sessionStorage.isLoggedIn()){
			return database.query(CollectProgramTable.TABLE_NAME, null, "owner" + '=' + sessionStorage.getUid(), "collect_time desc");
		} else {
			return null;
		}
	}

	/**
	 * The logged-in user's collected programs, the last collected first; none when logged out.
	 */
	public final List<Program> getPrograms() {
		// When logged out, the cursor is null and the list stays empty rather than null.
		List<Program> programs = new ArrayList<Program>();
		Cursor cursor = getCollectCursor();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Program program = new Program();
					fillProgram(program, cursor);
					programs.add(program);
				}
			} finally {
				cursor.close();
			}
		}
		return programs;
	}

	/**
	 * Counts all rows owned by uid; returns 0 when the count query returns no row.
	 */
	public final int countPrograms(long uid) {
		Cursor c = null;
		try {
			c = database.rawQuery("Select Count(*) From " + CollectProgramTable.TABLE_NAME + " Where " + "owner" + '=' + uid, (String[]) null);
			if (c.moveToNext()) {
				return c.getInt(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}
	
	/**
	 * Never returns null. With no match, the fields keep their defaults. With several matches,
	 * each row overwrites the last, so the row with the latest collect_time wins because of the
	 * ascending order.
	 */
	public final CollectProgram getCollectProgram(long uid, long programId){
		CollectProgram collectProgram = new CollectProgram();
		Cursor cursor = null;
		try{
			cursor = database.query(CollectProgramTable.TABLE_NAME, null, "owner" + '=' + uid + " AND program_id=" + programId, "collect_time");
			while(cursor.moveToNext()){
				fillCollectProgram(collectProgram, cursor);
			}
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return collectProgram;
	}
	
	/**
	 * Maps columns by name. Stereo is stored as an int, where any nonzero value means true, and
	 * lb_formate and hb_formate are the column names as declared in the schema.
	 */
	public static void fillCollectProgram(CollectProgram collectProgram, Cursor cursor){
		collectProgram.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
		collectProgram.programName = cursor.getString(cursor.getColumnIndex("program_name"));
		collectProgram.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
		collectProgram.radioName = cursor.getString(cursor.getColumnIndex("radio_name"));
		collectProgram.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		collectProgram.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
		collectProgram.playUrls = new PlayUrls();
		collectProgram.playUrls.lowBitrate.file = cursor.getString(cursor.getColumnIndex("lb_file"));
		collectProgram.playUrls.lowBitrate.format = cursor.getString(cursor.getColumnIndex("lb_formate"));
		collectProgram.playUrls.lowBitrate.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
		collectProgram.playUrls.lowBitrate.bitrate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
		collectProgram.playUrls.lowBitrate.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) != 0;
		collectProgram.playUrls.lowBitrate.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
		collectProgram.playUrls.lowBitrate.download = cursor.getString(cursor.getColumnIndex("lb_download"));

		collectProgram.playUrls.highBitrate.file = cursor.getString(cursor.getColumnIndex("hb_file"));
		collectProgram.playUrls.highBitrate.format = cursor.getString(cursor.getColumnIndex("hb_formate"));
		collectProgram.playUrls.highBitrate.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
		collectProgram.playUrls.highBitrate.bitrate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
		collectProgram.playUrls.highBitrate.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) != 0;
		collectProgram.playUrls.highBitrate.size = cursor.getInt(cursor.getColumnIndex("hb_size"));
		collectProgram.playUrls.highBitrate.download = cursor.getString(cursor.getColumnIndex("hb_download"));
		collectProgram.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey_id"));
		collectProgram.shareUrl = cursor.getString(cursor.getColumnIndex("share_url"));
		collectProgram.jockeyName = cursor.getString(cursor.getColumnIndex("jockey_name"));
		collectProgram.collectTime = cursor.getLong(cursor.getColumnIndex("collect_time"));
		collectProgram.marketPlayed  = cursor.getInt(cursor.getColumnIndex("marketd_played")) != 0;
		collectProgram.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
	}
	
	/**
	 * A lighter mapping than fillCollectProgram: it skips radio_name, jockey_name, collect_time
	 * and marketd_played, and puts image_url into coverUrl.
	 */
	public static void fillProgram(Program program, Cursor cursor) {
		program.id = cursor.getLong(cursor.getColumnIndex("program_id"));
		program.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
		program.name = cursor.getString(cursor.getColumnIndex("program_name"));
		program.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		program.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
		program.playUrls = new PlayUrls();
		program.playUrls.lowBitrate.file = cursor.getString(cursor.getColumnIndex("lb_file"));
		program.playUrls.lowBitrate.format = cursor.getString(cursor.getColumnIndex("lb_formate"));
		program.playUrls.lowBitrate.sampleRate = cursor.getInt(cursor.getColumnIndex("lb_samplerate"));
		program.playUrls.lowBitrate.bitrate = cursor.getInt(cursor.getColumnIndex("lb_bitrate"));
		program.playUrls.lowBitrate.stereo = cursor.getInt(cursor.getColumnIndex("lb_stereo")) != 0;
		program.playUrls.lowBitrate.size = cursor.getInt(cursor.getColumnIndex("lb_size"));
		program.playUrls.lowBitrate.download = cursor.getString(cursor.getColumnIndex("lb_download"));
		
		program.playUrls.highBitrate.file = cursor.getString(cursor.getColumnIndex("hb_file"));
		program.playUrls.highBitrate.format = cursor.getString(cursor.getColumnIndex("hb_formate"));
		program.playUrls.highBitrate.sampleRate = cursor.getInt(cursor.getColumnIndex("hb_samplerate"));
		program.playUrls.highBitrate.bitrate = cursor.getInt(cursor.getColumnIndex("hb_bitrate"));
		program.playUrls.highBitrate.stereo = cursor.getInt(cursor.getColumnIndex("hb_stereo")) != 0;
		program.playUrls.highBitrate.size = cursor.getInt(cursor.getColumnIndex("hb_size"));
		program.playUrls.highBitrate.download = cursor.getString(cursor.getColumnIndex("hb_download"));
		
		program.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey_id"));
		program.shareUrl = cursor.getString(cursor.getColumnIndex("share_url"));
		program.coverUrl = cursor.getString(cursor.getColumnIndex("image_url"));
	}

	/**
	 * Deletes only from the logged-in user's rows; when logged out it does nothing.
	 */
	public final void removeCollect(long programId) {
		SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
		if (sessionStorage.isLoggedIn()) {
			database.delete(CollectProgramTable.TABLE_NAME, "owner" + " = " + sessionStorage.getUid() + " AND " + "program_id" + " = " + programId);
		}
	}

	/**
	 * Returns null without querying when uid or programId is 0 or negative. It also returns null
	 * when no row matches or a read error is logged; only the first matching row is used.
	 */
	private Program findProgramSummary(long uid, long programId) {
		Program programSummary = null;
		if (uid > 0 && programId > 0) {
			Cursor cursor = database.query(CollectProgramTable.TABLE_NAME, null, "owner" + '=' + uid + " AND program_id=" + programId, null);
			try {
				if (cursor.moveToFirst()) {
					Program program = new Program();
					fillProgram(program, cursor);
					programSummary = program;
				}
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return programSummary;
	}
	
	/**
	 * True only when findProgramSummary finds a row; non-positive ids always give false.
	 */
	public final boolean isCollected(long uid, long programId) {
		return findProgramSummary(uid, programId) != null;
	}
	
	/**
	 * Looks up a single row by its autoincrement _id; returns null when the row is missing or
	 * reading it fails.
	 */
	public final Program getProgramSummaryById(long id) {
	   Cursor cursor = database.query(CollectProgramTable.TABLE_NAME, null, "_id" + " = " + id, "_id");
	   if (cursor != null) {
		 try {
			if (cursor.moveToFirst()) {
				Program program = new Program();
				fillProgram(program, cursor);
				return program;
			}
		 } catch (Exception e) {
			 Logger.error(e);
		 } finally {
			if (cursor != null)
				cursor.close();
		 }
	   }
	   return null;
	}
	

	/**
	 * Schema for collect_programs, consumed through the TableSchema interface.
	 */
	public static final class CollectProgramTable implements TableSchema {

		@Override
		public final void onUpgrade(DatabaseManager database, int oldVersion, int newVersion) {
			Logger.debug("Table %s update version from %s to %s", CollectProgramTable.TABLE_NAME, oldVersion, newVersion);
			// Old versions 1 to 13 fall through to one shared step; version 14 or later matches no
			// case and changes nothing. Example: 12 to 14 adds image_url, while 12 to 13 adds
			// nothing.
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
				if(newVersion > 13){
					database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN image_url TEXT ");
				}
				break;
			}

		}

		@Override
		public final String getTableName() {
			return TABLE_NAME;
		}

		public static final String TABLE_NAME = "collect_programs";

		@Override
		public final String[] getCreateStatements() {
			// The create statement already includes image_url, so fresh tables never need the
			// ALTER in onUpgrade. The second statement adds a unique index on _id.
			return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER , program_id INTEGER, radio_id INT, radio_name TEXT, program_name TEXT, duration INT, create_time INT, lb_file TEXT, lb_formate TEXT, lb_samplerate INT, lb_bitrate INT, lb_stereo INT, lb_size INT, lb_download TEXT, hb_file TEXT, hb_formate TEXT, hb_samplerate INT, hb_bitrate INT, hb_stereo INT, hb_size INT, hb_download TEXT, jockey_id INT, jockey_name TEXT, share_url TEXT, collect_time INT8 , marketd_played INT, image_url TEXT)", "CREATE UNIQUE INDEX IF NOT EXISTS " + " collect_id_unique_index ON " + TABLE_NAME + " ( _id )" };
		}

	}

}
