/*
 * Stores relations between a user id and an sns id in the user_sns_relative table, one row per
 * pair with an integer role. addRelation writes a pair, getRole and hasRole read one back, and
 * removeRelation deletes one. getSnsIds and getUserIds list the ids on the other side of the
 * relation, filtered to any of several roles. Because (user_id, sns_id) is the primary key, a pair
 * holds one role at a time.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * 用户关系的存储，关系由role定义。
 * 
 */
public final class SnsRelativeStorage {
    public DatabaseManager db;

    public SnsRelativeStorage(DatabaseManager db) {
        this.db = db;
    }

    public final void addRelation(long userId, long snsId, int role) {
        // A role of 0 or an sns id of 0 is ignored, which keeps 0 free to mean "no relation" in
        // getRole. Writing through replace on the pair key means a new role overwrites the old
        // one.
        if (role == 0 || snsId == 0) {
            return;
        }
        ContentValues values = new ContentValues(SnsRelativeTable.ARGS_COUNT);
        values.put(SnsRelativeTable.K_USERID, userId);
        values.put(SnsRelativeTable.K_SNSID, snsId);
        values.put(SnsRelativeTable.K_ROLE, role);

        db.replace(SnsRelativeTable.TABLE_NAME, null, values);
    }

    public final boolean hasRole(long userId, long snsId) {
        final int r = getRole(userId, snsId);
        // True only for a positive role other than 8. A missing row gives 0 and so returns false;
        // for example, role 8 returns false and role 2 returns true.
        return (r > 0 && (r != 8));
    }

    public final int getRole(long userId, long snsId) {
        // Stays 0 when no row matches or the query fails.
        int role = 0;
        Cursor c = db.rawQuery("SELECT " + SnsRelativeTable.K_ROLE + " FROM " + SnsRelativeTable.TABLE_NAME + " WHERE " + SnsRelativeTable.K_USERID
                + " = " + userId + " AND " + SnsRelativeTable.K_SNSID + " = " + snsId, null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    role = c.getInt(0);
                }
            }
        } catch (Exception x) {
            Logger.logException(x);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return role;
    }

    /**
     * Builds an OR list inside parentheses: roles 1 and 4 give "(role = 1 OR role = 4)". The
     * parentheses stop the OR from escaping the AND on the id column that comes before it. With no
     * roles, the result is just "()".
     */
    private static void appendRoleClause(StringBuilder sb, int... roles) {
        sb.append("(");
        for (int i = 0; i < roles.length; ++i) {
            sb.append(SnsRelativeTable.K_ROLE + " = " + roles[i]);
            if (i != roles.length - 1) {
                sb.append(" OR ");
            }
        }
        sb.append(")");
        Logger.debug("rolesql = %s", sb.toString());
    }

    /**
     * Returns null rather than an empty array when nothing matches or the query throws, so callers
     * must check for null. The array is sized to the row count and filled by position, so any
     * position that cannot be reached keeps a 0.
     */
    public final long[] getSnsIds(long userId, int... roles) {
        long[] ids = null;
        StringBuilder sb = new StringBuilder(16);
        appendRoleClause(sb, roles);
        Cursor c = db.rawQuery("SELECT " + SnsRelativeTable.K_SNSID + " FROM " + SnsRelativeTable.TABLE_NAME + " WHERE " + SnsRelativeTable.K_USERID
                + " = " + userId + " AND " + sb.toString(), null);
        try {
            if (c != null && c.getCount() > 0) {
                ids = new long[c.getCount()];
                for (int i = 0; i < c.getCount(); ++i) {
                    if (c.moveToPosition(i)) {
                        ids[i] = c.getLong(0);
                    }
                }
            }
        } catch (Exception x) {
            Logger.logException(x);
            ids = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ids;
    }

    /**
     * Mirror of getSnsIds with the columns swapped: it lists the user ids linked to snsId under
     * any of the given roles, with the same null-when-empty rule.
     */
    public final long[] getUserIds(long snsId, int... roles) {
        long[] ids = null;
        StringBuilder sb = new StringBuilder(16);
        appendRoleClause(sb, roles);
        Cursor c = db.rawQuery("SELECT " + SnsRelativeTable.K_USERID + " FROM " + SnsRelativeTable.TABLE_NAME + " WHERE " + SnsRelativeTable.K_SNSID
                + " = " + snsId + " AND " + sb.toString(), null);
        try {
            if (c != null && c.getCount() > 0) {
                ids = new long[c.getCount()];
                for (int i = 0; i < c.getCount(); ++i) {
                    if (c.moveToPosition(i)) {
                        ids[i] = c.getLong(0);
                    }
                }
            }
        } catch (Exception x) {
            Logger.logException(x);
            ids = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ids;
    }

    /**
     * The arguments come in snsId-then-userId order, the reverse of addRelation. Either id being 0
     * makes the call do nothing.
     */
    public final void removeRelation(long snsId, long userId) {
        if (snsId == 0 || userId == 0) {
            return;
        }
        db.delete(SnsRelativeTable.TABLE_NAME, SnsRelativeTable.K_SNSID + " = " + snsId + " AND " + SnsRelativeTable.K_USERID + " == " + userId);

    }

    public static final class SnsRelativeTable implements TableSchema {
        public static final String TABLE_NAME = "user_sns_relative";

        public static final String K_USERID = "user_id";

        public static final String K_SNSID = "sns_id";

        public static final String K_ROLE = "role";

        /**
         * Column count of the table, used as the initial capacity of the ContentValues in
         * addRelation.
         */
        public static final int ARGS_COUNT = 3;

        @Override
        public final String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + K_USERID + " INTEGER, " + K_SNSID + " INTEGER, " + K_ROLE
                                          + " INT, PRIMARY KEY(" + K_USERID + ", " + K_SNSID + ") )" };
        }

        @Override
        public final void onUpgrade(DatabaseManager database, int oldVer, int newVer) {
            // 表结构无需升级
        }
    }
}
