/*
 * Stores pairs that link a radio id to the ids of similar radios in the similarity_radio table,
 * and reads them back as a list of ids. The static name fields are shared by the schema class and
 * the queries, so changing one of them changes both.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.info.ModelProtos.RadioPbMessage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SimilarityRadioStorage {

	public DatabaseManager database;
	public static String tableName = "similarity_radio";
	public static String radioIdColumn = "radio_id";
	public static String similarityIdColumn = "similarity_id";

	public SimilarityRadioStorage(DatabaseManager database) {
		this.database = database;
	}
	public static final class SimilarityRadioTable implements TableSchema {
		@Override
		public String getTableName() {
			return tableName;
		}

		@Override
		public String[] getCreateStatements() {
			return new String[] {
					"CREATE TABLE IF NOT EXISTS " + getTableName() + " ( "
							+radioIdColumn+" INTEGER , " +similarityIdColumn +" INTEGER )" };
		}

		@Override
		public void onUpgrade(DatabaseManager db, int fromVer, int toVer) {
		}
	}

	/**
	 * Messages without an id are skipped; each other message becomes one row, and an empty list
	 * writes nothing.
	 */
	public final void insertSimilarities(long radioId,
			List<RadioPbMessage> similarities) {
		for (RadioPbMessage similarity : similarities) {
			if (similarity.hasId()) {
				long similarityId = similarity.id;
				ContentValues cv = new ContentValues();
				cv.put(radioIdColumn, radioId);
				cv.put(similarityIdColumn, similarityId);
				database.replace(tableName, null, cv);
			}
		}
	}

	/**
	 * Walks positions 0 to count-1; a read failure is logged and ends the loop, so the list holds
	 * only the ids read before it. No matching row gives an empty list.
	 */
	public final List<Long> getSimilarIds(long radioId) {
		List<Long> similarIds = new ArrayList<Long>();
		Cursor cursor = database.query(tableName, null, radioIdColumn + "=" + radioId,
				null);
		int count = cursor.getCount();
		try {
			for (int i = -1; ++i < count;) {
				try {
					if (cursor.moveToPosition(i)) {
						int column = cursor
								.getColumnIndex(similarityIdColumn);
						similarIds.add(cursor.getLong(column));
					}
				} catch (Exception e) {
					Logger.logException(e);
					break;
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return similarIds;
	}

}
