/*
 * Mirrors the social platform entries linked to a user in the social_plat table, with one row per
 * user and platform id. replaceSocialPlats turns protobuf SocialPlatInfo messages into
 * SocialPlatRecord values and rewrites the user's rows. getSocialPlats reads those rows back as
 * records.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.d.a.d;
import com.dorvinia.lizhifm.info.ModelProtos.SocialPlatInfo;
import com.dorvinia.lizhifm.model.SocialPlatRecord;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SocialPlatStorage {

	private DatabaseManager database;

	public SocialPlatStorage(DatabaseManager database) {
		this.database = database;
	}

	public static final class SocialPlatTable implements TableSchema {

		@Override
		public String getTableName() {
			return "social_plat";
		}

		@Override
		public String[] getCreateStatements() {
			return new String[] {
					"CREATE TABLE IF NOT EXISTS " + getTableName() + " ( "
							+ "user_id INTEGER , "
							+ "plat_id INT, "
							+ "nick_name TEXT, "
							+ "url TEXT, "
							+ "PRIMARY KEY (user_id,plat_id))" };
		}

		@Override
		public void onUpgrade(DatabaseManager db, int fromVer, int toVer) {
		}
	}

	public final void replaceSocialPlats(long userId, List<SocialPlatInfo> socialPlats) {
		// A zero user id or a null list returns before anything is deleted; an empty list still
		// goes on to clear every row for the user.
		if (userId == 0 || socialPlats == null) {
			return;
		}

		// Deleting first means platforms missing from the new list disappear, so the user's rows
		// end up matching only the given list.
		database.delete("social_plat", "user_id = " + userId);

		for (SocialPlatInfo socialPlatInfo : socialPlats) {
			SocialPlatRecord socialPlat = new SocialPlatRecord();
			socialPlat.userId = userId;
			// bits of bitField0 mark which optional fields are present
			if ((socialPlatInfo.bitField0 & 1) == 1) {
				// With bit 1 clear, platId keeps the record's starting value, and that value is
				// still written below.
				socialPlat.platId = socialPlatInfo.platId;
			}
			if ((socialPlatInfo.bitField0 & 2) == 2) {
				Object nickName = socialPlatInfo.nickName;
				String text;
				if (nickName instanceof String) {
					text = (String) nickName;
				} else {
					// The field holds either a String or a byte string. When the bytes are valid
					// UTF-8, the decoded text is put back into the message so later reads get the
					// String directly.
					d bytes = (d) nickName;
					text = bytes.e();
					if (bytes.f()) {
						socialPlatInfo.nickName = text;
					}
				}
				socialPlat.nickName = text;
			}
			if ((socialPlatInfo.bitField0 & 4) == 4) {
				Object url = socialPlatInfo.url;
				String text;
				if (url instanceof String) {
					text = (String) url;
				} else {
					d bytes = (d) url;
					text = bytes.e();
					if (bytes.f()) {
						socialPlatInfo.url = text;
					}
				}
				socialPlat.url = text;
			}
			Logger.error("DEV:platId " + socialPlat.platId + "url" + socialPlat.url);
			// Fields whose bit was clear are put with the record's current value, which may be
			// null.
			ContentValues values = new ContentValues();
			values.put("user_id", socialPlat.userId);
			values.put("plat_id", socialPlat.platId);
			values.put("nick_name", socialPlat.nickName);
			values.put("url", socialPlat.url);
			database.replace("social_plat", null, values);
		}
	}

	public List<SocialPlatRecord> getSocialPlats(long userId) {
		List<SocialPlatRecord> socialPlatRds = new ArrayList<SocialPlatRecord>();
		String selection = "user_id = " + userId;
		Cursor cursor = database.query("social_plat", null,
				selection, null);
		// A null cursor gives an empty list.
		if (cursor != null) {
			try {
				// A row that throws while its columns are read is skipped silently; an error from
				// moving the cursor is logged and ends the read with the records gathered so far.
				while (cursor.moveToNext()) {
					try {
						SocialPlatRecord socialPlatRd = new SocialPlatRecord();
						socialPlatRd.userId = cursor.getLong(cursor
								.getColumnIndex("user_id"));
						socialPlatRd.platId = cursor.getInt(cursor.getColumnIndex(
								"plat_id"));
						socialPlatRd.nickName = cursor
								.getString(cursor.getColumnIndex(
										"nick_name"));
						socialPlatRd.url = cursor.getString(cursor.getColumnIndex(
								"url"));
						socialPlatRds.add(socialPlatRd);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return socialPlatRds;
	}

}
