/*
 * Keeps each user's favorite radios in the favorite table, keyed by uid and radio_id, with per-row
 * counters update_count, last_update_time and no_play_count plus an insert_by_update_msg flag. The
 * listing, counting and membership queries filter on insert_by_update_msg = 0 and list newest
 * first by rowid. getFavoriteStats and deleteFavorite match rows whatever the flag. saveFavorite
 * reads the current counters through getFavoriteStats before writing, so they survive a re-save.
 * saveFavorite and deleteFavorite call notifyChanged from StorageObservable so observers can
 * reload, and FavoriteTable supplies the schema and the column migrations.
 */
package com.dorvinia.lizhifm.util.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.FavoriteRecord;
import com.dorvinia.lizhifm.model.FavoriteStat;
import com.dorvinia.lizhifm.sdk.observer.StorageObservable;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteStorage extends StorageObservable {

    public final DatabaseManager database;

    public FavoriteStorage(DatabaseManager db) {
        this.database = db;
    }

    public final void saveFavorite(long uid, long radioId, int lastUpdateTime, boolean isNotifyChanged) {
        final ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("radio_id", radioId);

        // The existing counters are read first so that re-saving a favorite keeps its update_count
        // and no_play_count; for a new uid and radio pair all three come back as 0.
        final List<Integer> stats = getFavoriteStats(uid, radioId);
        values.put("update_count", stats.get(0));
        // A non-positive lastUpdateTime keeps the stored value: with 1200 stored, passing 0 writes
        // 1200 and passing 1500 writes 1500.
        values.put("last_update_time", lastUpdateTime <= 0 ? stats.get(1) : lastUpdateTime);
        values.put("no_play_count", stats.get(2));
        // The flag is always cleared, so a saved row shows up in getRadioIds, countFavorites and
        // getFavorites.
        values.put("insert_by_update_msg", 0);

        // The check passes true, so a row that exists only with insert_by_update_msg set takes the
        // replace path, which overwrites it on the (uid, radio_id) primary key.
        if (this.existsFavorite(uid, radioId, true)) {
            database.update("favorite", values, "uid=" + uid + " AND radio_id = " + radioId);
        } else {
            database.replace("favorite", null, values);
        }

        if (isNotifyChanged) {
            notifyChanged();
        }
    }

    public final List<Long> getRadioIds(long uid) { // LZ_SQL: SELECT * FROM favorite WHERE uid = @uid AND insert_by_update_msg = 0 ORDER BY rowid DESC;
        Cursor cursor = database.query("favorite", null, "uid = " + uid + " AND insert_by_update_msg = 0", "rowid DESC");

        final int count = cursor.getCount();
        List<Long> ids = new ArrayList<Long>();
        try {
            // The pre-increment loop visits positions 0 through count-1.
            for (int i = -1; ++i < count; ) {
                if (cursor.moveToPosition(i)) {
                    // The projection is null, so column 1 is radio_id in the column order of the
                    // create statement.
                    ids.add(cursor.getLong(1));
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ids;
    }

    public final void deleteFavorite(long uid, long radioId) {
        // Observers are told only when a row was removed; deleting a pair that is not stored sends
        // no notification.
        final int rows = database.delete("favorite", "uid=" + uid + " AND radio_id = " + radioId);
        if (rows > 0) {
            notifyChanged();
        }
    }

    public final void resetUpdateCount(long uid, long radioId) {
        final ContentValues values = new ContentValues();
        values.put("update_count", 0);
        // no_play_count is rewritten with its current value from getFavoriteStats, 0 if the row is
        // missing; unlike saveFavorite, this method does not notify observers.
        values.put("no_play_count", getFavoriteStats(uid, radioId).get(2) + 0);
        database.update("favorite", values, "uid=" + uid + " AND radio_id = " + radioId);
    }

    public final int countFavorites(long uid) { // LZ_SQL: SELECT COUNT(radio_id) FROM favorite WHERE uid = @uid AND insert_by_update_msg = 0;
        String sql = "SELECT COUNT(radio_id) FROM favorite WHERE uid = " + uid + " AND insert_by_update_msg = 0";
        Cursor cursor = database.rawQuery(sql, (String[]) null);
        if (cursor != null) {
            try {
                // Returns 0 when the cursor is null, has no row, or the read throws.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    @SuppressLint("UseSparseArrays")
    public final List<FavoriteRecord> getFavorites(long uid) {
        // parseFavorites takes over this cursor and closes it; records come newest first.
        return parseFavorites(database.query("favorite", null, "uid=" + uid + " AND insert_by_update_msg = 0", "rowid DESC"));
    }

    public final List<Long> getUpdatedRadioIds(long uid) { // LZ_SQL: SELECT * FROM favorite WHERE uid = @uid AND insert_by_update_msg = 0 AND update_count > 0 LIMIT 0 , 5;
        List<Long> leakedRadioIds = new ArrayList<Long>();
        // The last argument caps the result at five rows; with no ordering given, the database
        // picks which five.
        Cursor cursor = database
            .query("favorite", null, "uid=" + uid + " AND insert_by_update_msg = 0 AND update_count > 0", null, null, "5");
        try {
            while (cursor.moveToNext()) {
                long radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
                leakedRadioIds.add(radioId);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return leakedRadioIds;
    }

    /**
     * Reads every row of the given cursor into records, looking each column up by name and leaving
     * the field at its default when the column is absent. list_stamp is not a column of the
     * favorite table, so records read from it keep that default. The cursor is closed here, and if
     * a read throws, the records built so far are returned.
     */
    public static List<FavoriteRecord> parseFavorites(Cursor cursor) {
        final int count = cursor.getCount();
        List<FavoriteRecord> favs = new ArrayList<FavoriteRecord>();
        try {
            for (int i = -1; ++i < count; ) {
                if (cursor.moveToPosition(i)) {
                    final FavoriteRecord fav = new FavoriteRecord();
                    int columnIdx;

                    columnIdx = cursor.getColumnIndex("radio_id");
                    if (columnIdx >= 0) {
                        fav.radioId = cursor.getLong(columnIdx);
                    }

                    columnIdx = cursor.getColumnIndex("update_count");
                    if (columnIdx >= 0) {
                        fav.updateCount = cursor.getInt(columnIdx);
                    }

                    columnIdx = cursor.getColumnIndex("last_update_time");
                    if (columnIdx >= 0) {
                        fav.lastUpdateTime = cursor.getInt(columnIdx);
                    }

                    columnIdx = cursor.getColumnIndex("no_play_count");
                    if (columnIdx >= 0) {
                        fav.noPlayCount = cursor.getInt(columnIdx);
                    }

                    columnIdx = cursor.getColumnIndex("list_stamp");
                    if (columnIdx >= 0) {
                        fav.listStamp = cursor.getInt(columnIdx);
                    }

                    favs.add(fav);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return favs;
    }

    // LZ_SQL: SELECT * FROM favorite WHERE uid=@uid AND radio_id = @radioId [ AND insert_by_update_msg = 0 ];
    public final boolean existsFavorite(long uid, long radioId, boolean excludeUpdateMsg) {
        // Passing excludeUpdateMsg = false also counts rows that were inserted with the flag set.
        String sql = "uid=" + uid + " AND radio_id = " + radioId + (excludeUpdateMsg ? " AND insert_by_update_msg = 0" : "");
        Cursor cursor = database.query("favorite", null, sql, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public final boolean isFavorited(long id) {
        // A non-positive id or a logged-out session yields false without querying.
        if (id <= 0) {
            return false;
        }

        SessionStorage s = AppComponents.getStorage().sessionStorage;
        if (s.isLoggedIn()) {
            // A linear scan over the user's visible favorites; for example, with ids [7, 3], id 3
            // matches on the second element.
            List<Long> ids = this.getRadioIds(s.getUid());
            if (ids.size() > 0) {
                for (long fid : ids) {
                    if (id == fid) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Returns update_count, last_update_time and no_play_count; all zero when no row matches.
    public final List<Integer> getFavoriteStats(long uid, long radioId) {
        final Cursor cursor = database.query("favorite", null, "uid=" + uid + " AND radio_id = " + radioId, null);
        final List<Integer> stats = new ArrayList();
        // These zeros are kept when no row matches or when the query throws before the list is
        // cleared.
        stats.add(0);
        stats.add(0);
        stats.add(0);

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                stats.clear();
                // Positions 2, 3 and 4 are update_count, last_update_time and no_play_count in the
                // create statement's column order; only the first matching row is read.
                stats.add(cursor.getInt(2));
                stats.add(cursor.getInt(3));
                stats.add(cursor.getInt(4));
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return stats;
    }

    public final List<FavoriteStat> convertFavorites(List<FavoriteRecord> favs) {
        List<FavoriteStat> statList = new ArrayList();
        // Null or empty input returns an empty list without opening a transaction.
        if (favs != null && !favs.isEmpty()) {
            int transaction = database.beginTransaction();
            for (int i = 0, sz = favs.size(); i < sz; ++i) {
                FavoriteStat stat = new FavoriteStat();
                final FavoriteRecord fav = favs.get(i);

                // Only radioId, updateCount and lastUpdateTime are copied; noPlayCount and
                // listStamp are not carried over.
                stat.radioId = fav.radioId;
                stat.updateCount = fav.updateCount;
                stat.lastUpdateTime = fav.lastUpdateTime;
                statList.add(stat);
            }
            database.setTransactionSuccessful(transaction);
            database.endTransaction(transaction);
        }

        return statList;
    }

    public static final class FavoriteTable implements TableSchema {
        @Override public final String getTableName() {
            return "favorite";
        }

        @Override public final String[] getCreateStatements() {
            return new String[] { "CREATE TABLE IF NOT EXISTS favorite ( uid INTEGER, radio_id INTEGER, update_count INTEGER, last_update_time INTEGER, no_play_count INTEGER, insert_by_update_msg INTEGER, " +
                    "PRIMARY KEY(uid,radio_id))"
            };
        }

        @Override public final void onUpgrade(DatabaseManager db, int oldVer, int newVer) {
            // The cases fall through, so an older version runs every later step. For example,
            // oldVer 10 with newVer 18 adds last_update_time and no_play_count, then
            // insert_by_update_msg, while oldVer 16 with newVer 17 adds nothing. Versions outside
            // 1 to 17 hit default and change nothing.
            switch (oldVer) {
                default:
                    break;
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
                    // The newVer guard leaves out columns that the target version does not reach.
                    if (newVer > 14) {
                        db.execSQL("ALTER TABLE favorite ADD COLUMN last_update_time INTEGER");
                        db.execSQL("ALTER TABLE favorite ADD COLUMN no_play_count INTEGER");
                    }
                case 15:
                case 16:
                case 17:
                    if (newVer > 17) {
                        db.execSQL("ALTER TABLE favorite ADD COLUMN insert_by_update_msg INTEGER");
                    }
            }
        }
    }
}
