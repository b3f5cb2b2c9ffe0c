/*
 * Caches special records in the special table, one row per id, and converts between rows and
 * SpecialRecord with its Cover. saveSpecial calls getSpecial first so that the stamps and type
 * already in the table survive the replace. SpecialTable defines the columns both methods name and
 * adds the later columns when the database is upgraded.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.SpecialRecord;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class SpecialStorage {

    public DatabaseManager database;

	public SpecialStorage(DatabaseManager database) {
			this.database = database;
	}
	public final static class SpecialTable implements TableSchema {

	    @Override
	    public String getTableName() {
	        return "special";
	    }

	    @Override
	    public String[] getCreateStatements() {
	        // The intro text lives in the column intor, and getSpecial and saveSpecial both use
	        // that name, so a rename must change all three places.
	        return new String[] {
	                "CREATE TABLE IF NOT EXISTS " + getTableName() +
	                " ( id INTEGER PRIMARY KEY, " +
	                "title TEXT, " +
	                "intor TEXT, " +
	                "cover_t_file TEXT, " +
	                "cover_t_w INT ," +
	                "cover_t_h INT," +
	                "cover_o_file TEXT ," +
	                "cover_o_w INT ," +
	                "cover_o_h INT , " +
	                "special_stamp INT, " +
	                "list_stamp INT, " +
                    "type INT, " +
                    "data_count INT, " +
                    "shareUrl TEXT," +
                    "shareText TEXT," +
                    "webUrl TEXT," +
                    "flag INT" +
	                ")"
	        };
	    }

	    @Override
	    public void onUpgrade(DatabaseManager db, int fromVer, int toVer) {
	        Logger.debug("Table %s update version from %s to %s", getTableName(), fromVer, toVer);
	        // The cases fall through, so each group runs its own ALTER step and then every later
	        // one. For example fromVer 5 to toVer 30 adds data_count, then shareUrl and shareText,
	        // then webUrl and flag, while fromVer 20 to 30 adds only the last two. A fromVer above
	        // 27 matches no case and changes nothing.
	        switch (fromVer) {
	        case 10:
	        case 9:
	        case 8:
	        case 7:
	        case 6:
	        case 5:
	        case 4:
	        case 3:
	        case 2:
	        case 1:
	            // Each toVer check keeps a group's columns from being added when the target
	            // version is not past that group.
	            if (toVer > 10) {
	                db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN data_count INT");
	            }

			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				if (toVer > 16) {
					db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN shareUrl TEXT");
					db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN shareText TEXT");
				}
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
				if (toVer > 27) {
					db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN webUrl TEXT");
					db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN flag INT");
				}
	        }
	    }
	}
	
	public SpecialRecord getSpecial(long radio_id) {
        SpecialRecord special = null;
        String selection = "id = " + radio_id;
        // Returns null when no row matches or the cursor is null.
        Cursor cursor = database.query("special", null, selection, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    special = new SpecialRecord();
                    // id comes from the argument rather than from the row.
                    special.id = radio_id;
                    special.title = cursor.getString(cursor.getColumnIndex("title"));
                    special.intro = cursor.getString(cursor.getColumnIndex("intor"));
                    special.cover = new Cover();
                    // The stored file already holds baseUrl joined to the file name by
                    // saveSpecial, so thumb.file receives the full combined string.
                    special.cover.thumb.file = cursor.getString(cursor.getColumnIndex("cover_t_file"));
                    special.cover.thumb.width = cursor.getInt(cursor.getColumnIndex("cover_t_w"));
                    special.cover.thumb.height = cursor.getInt(cursor.getColumnIndex("cover_t_h"));
                    special.cover.original.file = cursor.getString(cursor.getColumnIndex("cover_o_file"));
                    special.cover.original.width = cursor.getInt(cursor.getColumnIndex("cover_o_w"));
                    special.cover.original.height = cursor.getInt(cursor.getColumnIndex("cover_o_h"));
                    special.specialStamp = cursor.getInt(cursor.getColumnIndex("special_stamp"));
                    special.listStamp = cursor.getInt(cursor.getColumnIndex("list_stamp"));
                    special.type = cursor.getInt(cursor.getColumnIndex("type"));
                    special.dataCount = cursor.getInt(cursor.getColumnIndex("data_count"));
                    special.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                    special.shareText = cursor.getString(cursor.getColumnIndex("shareText"));
					special.webUrl = cursor.getString(cursor.getColumnIndex("webUrl"));
					special.flag = cursor.getInt(cursor.getColumnIndex("flag"));
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return special;
    }

	/** Saves a special: its stamps and type stay as kept, the rest is replaced. */
	public void saveSpecial(SpecialRecord rec) {
		// Read before the values are built so that the existing row's stamps and type can be
		// copied over.
		SpecialRecord oldRec = getSpecial(rec.id);
		ContentValues values = new ContentValues();
		values.put("id", Long.valueOf(rec.id));
		values.put("title", rec.title);
		values.put("intor", rec.intro);
		values.put("shareUrl", rec.shareUrl);
		values.put("shareText", rec.shareText);
		values.put("webUrl", rec.webUrl);
		// With no cover, or a cover without a thumb or an original, those cover columns are left
		// out of values.
		if (rec.cover != null) {
			Cover cover = rec.cover;
			if (cover.thumb != null) {
				// baseUrl and file are joined into one string; for example a baseUrl of "a/" and a
				// file of "b.jpg" are stored as "a/b.jpg".
				values.put("cover_t_file", cover.baseUrl + cover.thumb.file);
				values.put("cover_t_w", Integer.valueOf(cover.thumb.width));
				values.put("cover_t_h", Integer.valueOf(cover.thumb.height));
			}
			if (cover.original != null) {
				values.put("cover_o_file", cover.baseUrl + cover.original.file);
				values.put("cover_o_w", Integer.valueOf(cover.original.width));
				values.put("cover_o_h", Integer.valueOf(cover.original.height));
			}
		}
		values.put("data_count", Integer.valueOf(rec.dataCount));
		values.put("flag", Integer.valueOf(rec.flag));
		// When no row exists yet, the stamp and type columns are left out, and the type on rec is
		// never written here.
		if (oldRec != null) {
			values.put("special_stamp", Integer.valueOf(oldRec.specialStamp));
			values.put("list_stamp", Integer.valueOf(oldRec.listStamp));
			values.put("type", Integer.valueOf(oldRec.type));
		}
		database.replace("special", null, values);
	}
}
