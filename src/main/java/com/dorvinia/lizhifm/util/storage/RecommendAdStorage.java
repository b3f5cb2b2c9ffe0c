/*
 * Turns a RecommendAdInfo's JSON payload into a row of the recommendad table, and declares that
 * table. saveRecommendAd gets the payload text, parses it, copies the id, title, image_url and
 * info keys into the ad_* columns, and writes with replace, so an existing row with the same ad_id
 * is overwritten. The ad id is returned, or 0 when none was read.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.info.ModelProtos.RecommendAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendAdStorage {
	public DatabaseManager db;

	public RecommendAdStorage(DatabaseManager db) {
		this.db = db;
	}

	/**
	 * Returns 0 when lzAd is null, the payload text is null or the JSON has no "id". For example,
	 * a payload with id 7 and a title returns 7 after the write.
	 */
	public final long saveRecommendAd(RecommendAdInfo lzAd) {
		long l = 0;
		JSONObject ad = null;
		String tmpJson = null;
		if (lzAd != null) {
			// the payload is either a plain string or an encoded value whose decoded text is cached when valid
			if (lzAd.jsonData instanceof String) {
				tmpJson = (String) lzAd.jsonData;
			} else {
				com.d.a.d lzString = (com.d.a.d) lzAd.jsonData;
				tmpJson = lzString.e();
				if (lzString.f()) {
					lzAd.jsonData = tmpJson;
				}

			}
		}

		if (tmpJson != null) {
			try {
				ad = NBSJSONObjectInstrumentation.init(tmpJson);
				ContentValues values = new ContentValues();
				// Without "id", ad_id is left out, and since it is an INTEGER PRIMARY KEY, SQLite
				// gives the row a new key.
				if (ad.has("id")) {
					l = ad.getLong("id");
					values.put("ad_id", Long.valueOf(l));
				}
				if (ad.has("title")) {
					values.put("ad_title", ad.getString("title"));
				}
				if (ad.has("image_url")) {
					values.put("ad_url", ad.getString("image_url"));
				}
				if (ad.has("info")) {
					values.put("ad_summary", ad.getString("info"));
				}
				// When db is null, nothing is written but the parsed id is still returned. If a
				// later getString throws, l keeps the id even though no row is written.
				if (db != null)
					db.replace("recommendad", null, values);
			} catch (JSONException e) {

			}
		}
		return l;
	}

	public static final class RecommendAdTable implements TableSchema {
		@Override
		public final String getTableName() {
			return "recommendad";
		}

		@Override
		public final String[] getCreateStatements() {
			return new String[] { "CREATE TABLE IF NOT EXISTS recommendad (ad_id INTEGER PRIMARY KEY, ad_title TEXT, ad_url TEXT, ad_summary TEXT)" };
		}
		
		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int currentVersion) {
		}
	}
}
