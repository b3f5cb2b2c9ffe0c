/*
 * Reads and deletes cover-image ad records in the we_media_ad SQLite table through a
 * DatabaseManager. Each record is keyed by ref_id, which is the table's primary key, so there is
 * at most one row per ref_id. The nested MediaAdTable supplies the create statement and has no
 * upgrade steps.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.WeMediaAd;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class MediaAdDao {

	public DatabaseManager database;

	public MediaAdDao(DatabaseManager database) {
		this.database = database;
	}

	/**
	 * Returns only a type-1 row for refId, with the img_t_* columns filling cover.thumb and the
	 * img_o_* columns filling cover.original. It returns null when there is no such row or when
	 * reading it fails and the error is logged.
	 */
	public final WeMediaAd getWeMediaAdByRefId(long refId) {

		Cursor cursor = database.query(MediaAdTable.TABLE_NAME, null, "ref_id = " + refId + " AND type = 1", null);

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					WeMediaAd weMediaAd = new WeMediaAd();
					weMediaAd.id = cursor.getLong(cursor.getColumnIndex("id"));
					weMediaAd.cover = new Cover();
					weMediaAd.cover.thumb.file = cursor.getString(cursor.getColumnIndex("img_t_f"));
					weMediaAd.cover.thumb.width = cursor.getInt(cursor.getColumnIndex("img_t_w"));
					weMediaAd.cover.thumb.height = cursor.getInt(cursor.getColumnIndex("img_t_h"));
					
					weMediaAd.cover.original.file = cursor.getString(cursor.getColumnIndex("img_o_f"));
					weMediaAd.cover.original.width = cursor.getInt(cursor.getColumnIndex("img_o_w"));
					weMediaAd.cover.original.height = cursor.getInt(cursor.getColumnIndex("img_o_h"));
					weMediaAd.action = cursor.getString(cursor.getColumnIndex("action"));
					weMediaAd.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
					weMediaAd.endTime = cursor.getInt(cursor.getColumnIndex("end_time"));
					weMediaAd.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
					weMediaAd.type = cursor.getInt(cursor.getColumnIndex("type"));
					weMediaAd.refId = cursor.getLong(cursor.getColumnIndex("ref_id"));
					return weMediaAd;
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
	 * Removes the row only when both refId and type match.
	 */
	public final void deleteWeMediaAd(long refId,int type) {
		database.delete(MediaAdTable.TABLE_NAME, "ref_id = " + refId + " AND type = " + type);
	}

	public static final class MediaAdTable implements TableSchema {

		@Override
		public final String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public final String[] getCreateStatements() {
			return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( id INTEGER, img_t_f TEXT, img_t_w INT, img_t_h INT, img_o_f TEXT, img_o_w INT, img_o_h INT, action TEXT, start_time INT, end_time INT, timestamp INT, type INT, ref_id INTEGER PRIMARY KEY)" };
		}

		@Override
		public final void onUpgrade(DatabaseManager database, int oldVersion, int newVersion) {

		}

		public static final String TABLE_NAME = "we_media_ad";

	}
}
