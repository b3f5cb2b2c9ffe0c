/*
 * Stores sns records in the sns table and converts them to and from Sns objects. Reads go through
 * getSnsById or getSnsByRadioId, which fill an Sns from the first matching row via fillSns. Writes
 * go through saveSns, which also rebuilds the sns's user relations through the shared storage from
 * AppComponents. saveSimpleSnsList merges each SimpleSns into the stored row, or into a new Sns,
 * with copySnsBounds before saving it. The flags field of a SimpleSns decides which of its fields
 * are copied.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.Sns;
import com.dorvinia.lizhifm.info.ModelProtos.SimpleSns;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.List;

/**
 * sns table
 */

public final class SnsDao {
    /**
     * sns table def.
     */
    public static final class SnsTable implements TableSchema {

        @Override
        public final String getTableName() {
            return "sns";
        }

        @Override
        public final String[] getCreateStatements() {
            // radio_id has no UNIQUE constraint, so more than one row can share it; performance_id
            // is written only when saveSns is asked to.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS sns ( "
                            + "id INTEGER PRIMARY KEY, "
                            + "title TEXT, "
                            + "intro TEXT, "
                            + "cover_t_file TEXT ,"
                            + "cover_t_w INT ,"
                            + "cover_t_h INT,"
                            + "cover_o_file TEXT ,"
                            + "cover_o_w INT ,"
                            + "cover_o_h INT , "
                            + "members INT, "
                            + "feeds INT, "
                            + "radio_id INTEGER, "
                            + "timestamp INT, "
                            + "performance_id TEXT)"
            };
        }

        /**
         * No migration is done for the sns table.
         */
        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The db.
     */
    public DatabaseManager db;

    /**
     * sns dao.
     *
     * @param db db manager
     */
    public SnsDao(DatabaseManager db) {
        super();
        this.db = db;
    }

    /**
     * Deletes the SNS row of the id.
     */
    public final void removeSns(long id) {
        // The id is bound as a selection argument; when no row matches, nothing is deleted.
        db.delete("sns", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 按sns id获取SNS
     *
     * @param id sns id
     * @return sns, null if not exists.
     */
    public final Sns getSnsById(long id) {
        String selection = "id=" + id;
        Cursor c = db.query("sns", null, selection, null);
        if (c != null) {
            try {
                // Only the first row is used, and no row gives null. If fillSns throws, the
                // exception is logged and null is returned. finally closes the cursor in every
                // case, including after the return inside the try.
                if (c.moveToFirst()) {
                    Sns sns = new Sns();
                    fillSns(c, sns);
                    return sns;
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        return null;
    }

    /**
     * 按radio id获取SNS
     *
     * @param radioId radio id
     * @return sns, null if not exists
     */
    public final Sns getSnsByRadioId(long radioId) {
        String selection = "radio_id=" + radioId;
        Cursor c = db.query("sns", null, selection, null);
        if (c != null) {
            try {
                // radio_id is not unique, so when several rows share it only the first row
                // returned is used.
                if (c.moveToFirst()) {
                    Sns sns = new Sns();
                    fillSns(c, sns);
                    return sns;
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                c.close();
            }
        }

        return null;
    }

    /**
     * save sns.
     *
     * @param sns               sns bo
     * @param forceUpdateCategory  performance_id is written only if {@code forceUpdateCategory = true}.
     * @return the long
     */
    public final long saveSns(Sns sns, boolean forceUpdateCategory) {
        // A null Sns or an id of 0 writes nothing and returns -1.
        if (sns == null || sns.id == 0) return -1;

        ContentValues values = new ContentValues();
        values.put("id", sns.id);
        values.put("title", sns.title);
        // A null intro and null cover parts are left out of values, so those columns are not part
        // of the write.
        if (sns.intro != null) {
            values.put("intro", sns.intro);
        }
        if (sns.cover != null) {
            if (sns.cover.thumb != null) {
                values.put("cover_t_file", sns.cover.thumb.file);
                values.put("cover_t_w", sns.cover.thumb.width);
                values.put("cover_t_h", sns.cover.thumb.height);
            }
            if (sns.cover.original != null) {
                values.put("cover_o_file", sns.cover.original.file);
                values.put("cover_o_w", sns.cover.original.width);
                values.put("cover_o_h", sns.cover.original.height);
            }
        }
        values.put("members", sns.members);
        values.put("feeds", sns.feeds);
        values.put("radio_id", sns.radioId);
        values.put("timestamp", sns.timestamp);
        // When forceUpdateCategory is false, performance_id is not put into values.
        if (forceUpdateCategory) {
            values.put("performance_id", sns.performanceId);
        }

        // The relation rebuild runs only when likedUsers is non-empty; an empty list leaves
        // user_sns_relative untouched.
        if (sns.likedUsers.size() > 0) {
            long userId = AppComponents.getStorage().sessionStorage.getUid();
            // Drops every relation of this sns except those of the current uid, so the liked users
            // handled next become its other relations. For example, with uid 5 and liked users 7
            // and 9, the rows for 7, 9 and any other user except 5 are deleted, then 7 and 9 are
            // saved and added again.
            AppComponents.getStorage().userSnsStorage.db.delete("user_sns_relative", "sns_id = " + sns.id + " AND user_id != " + userId);
            for (LikedUser user : sns.likedUsers) {
                AppComponents.getStorage().userStorage.saveUser(user);
                // Each liked user is saved before its role is looked up, so a users row exists for
                // everyone given a relation here.
                int role = AppComponents.getStorage().userSnsStorage.getRole(user.id, sns.id);
                // a role of 1 is kept, any other relation is stored with role 2
                if (role != 1) AppComponents.getStorage().userSnsStorage.addRelation(user.id, sns.id, 2);
            }
        }

        // The sns row is written after the relations, and the value db.replace returns is passed
        // back to the caller.
        long insertedId = db.replace("sns", null, values);
        return insertedId;
    }

    /**
     * 保存sns到DB中
     *
     * @param list simple sns list
     */
    public final void saveSimpleSnsList(List<SimpleSns> list) {
        // Each item is handled on its own: the stored row is loaded, the flagged fields are laid
        // over it, and the result is saved.
        for (SimpleSns simpleSns : list) {
            Sns sns = getSnsById(simpleSns.id);
            // When no row has this id, a new Sns is used, so only the fields flagged in simpleSns
            // get set on it.
            if (sns == null) {
                sns = new Sns();
            }
            copySnsBounds(sns, simpleSns);

            // Passing true writes back the performance_id read from the stored row (null for a new sns).
            saveSns(sns, true);
            // copySnsBounds does not use flag bit 0x20; here it decides whether the current user
            // gets a relation to this sns with the role from simpleSns. For example, flags 0x21
            // (0x20|0x01) copies the id and adds the relation.
            boolean isMine = (simpleSns.flags & 0x20) == 0x20;
            if (isMine) {
                long userId = AppComponents.getStorage().sessionStorage.getUid();
                // A uid of 0 or less adds no relation.
                if (userId > 0)
                    AppComponents.getStorage().userSnsStorage.addRelation(userId, sns.id, simpleSns.role);
            }
        }
    }

    /**
     * Create sns from simple sns.
     *
     * @param simpleSns simple sns.
     * @return sns instance.
     */
    public static Sns fromSimpleSns(SimpleSns simpleSns) {
        // A null simpleSns gives back the Sns exactly as its constructor made it.
        Sns result = new Sns();
        if (simpleSns != null)
            copySnsBounds(result, simpleSns);

        return result;
    }

    /**
     * if there is some field in Simple Sns take effect, copy it into Sns.
     *
     * @param toSns         target sns.
     * @param fromSimpleSns source simple sns.
     */
    private static void copySnsBounds(Sns toSns, SimpleSns fromSimpleSns) {
        // Each flag bit gates one field, so unflagged fields keep the target's current values. For
        // example, flags 0x05 is 0x01|0x04, so only id and title are copied, while 0x18 copies
        // members and feeds.
        if ((fromSimpleSns.flags & 0x01) == 0x01) {
            toSns.id = fromSimpleSns.id;
            Logger.info("copySNSBoundsFromSimpleSns id=%s", fromSimpleSns.id);
        }
        if ((fromSimpleSns.flags & 0x04) == 0x04) {
            toSns.title = fromSimpleSns.getTitle();
            Logger.info("copySNSBoundsFromSimpleSns title=%s", fromSimpleSns.getTitle());
        }
        if ((fromSimpleSns.flags & 0x08) == 0x08) {
            toSns.members = fromSimpleSns.members;
            Logger.info("copySNSBoundsFromSimpleSns members=%s", fromSimpleSns.members);
        }
        if ((fromSimpleSns.flags & 0x10) == 0x10) {
            toSns.feeds = fromSimpleSns.feeds;
            Logger.info("copySNSBoundsFromSimpleSns feeds=%s", fromSimpleSns.feeds);
        }
        if ((fromSimpleSns.flags & 0x02) == 0x02) {
            // A new Cover is built from the SimpleSns cover instead of changing the one the target
            // already holds.
            toSns.cover = new Cover(fromSimpleSns.cover);
            Logger.info("copySNSBoundsFromSimpleSns coverco=%s", fromSimpleSns.cover);
        }
        if ((fromSimpleSns.flags & 0x40) == 0x40) {
            toSns.radioId = fromSimpleSns.radioId;
            Logger.info("copySNSBoundsFromSimpleSns radioId=%s", fromSimpleSns.radioId);
        }
    }


    /**
     * Fill sns.
     *
     * @param c   cursor
     * @param sns sns bo
     */
    private static void fillSns(Cursor c, Sns sns) {
        // Reads every column of the sns table by name, the same set saveSns can write. A fresh
        // Cover replaces whatever the Sns held before its thumb and original are filled.
        sns.id = c.getLong(c.getColumnIndex("id"));
        sns.title = c.getString(c.getColumnIndex("title"));
        sns.intro = c.getString(c.getColumnIndex("intro"));
        sns.cover = new Cover();
        sns.cover.thumb.file = c.getString(c.getColumnIndex("cover_t_file"));
        sns.cover.thumb.width = c.getInt(c.getColumnIndex("cover_t_w"));
        sns.cover.thumb.height = c.getInt(c.getColumnIndex("cover_t_h"));
        sns.cover.original.file = c.getString(c.getColumnIndex("cover_o_file"));
        sns.cover.original.width = c.getInt(c.getColumnIndex("cover_o_w"));
        sns.cover.original.height = c.getInt(c.getColumnIndex("cover_o_h"));
        sns.members = c.getInt(c.getColumnIndex("members"));
        sns.feeds = c.getInt(c.getColumnIndex("feeds"));
        sns.radioId = c.getLong(c.getColumnIndex("radio_id"));
        sns.timestamp = c.getInt(c.getColumnIndex("timestamp"));
        sns.performanceId = c.getString(c.getColumnIndex("performance_id"));
    }
}
