/*
 * User subtype built from a cursor over the users table's columns, from another User, or from just
 * an id; it adds no fields of its own.
 */
package com.dorvinia.lizhifm.model;

import android.database.Cursor;

/** A user shown next to something it liked or wrote; read from the users columns of a join. */
public class LikedUser extends User {

    public LikedUser() {
    }

    public LikedUser(long id) {
        this.id = id;
    }

    /** Reads id, name and portrait (and gender when the cursor has it) of the users table. */
    public static LikedUser fromCursor(Cursor cursor) {
        // Only gender is checked for presence; id, name and the six portrait columns are read
        // without a check, so the query must select them.
        LikedUser user = new LikedUser(cursor.getLong(cursor.getColumnIndex("id")));
        user.name = cursor.getString(cursor.getColumnIndex("name"));
        // gender is optional: without the column it keeps its default of 0.
        int gender = cursor.getColumnIndex("gender");
        if (gender >= 0) {
            user.gender = cursor.getInt(gender);
        }
        // The thumb parts come from the ptr_t_ columns and the original parts from the ptr_o_
        // columns.
        user.portrait.thumb.file = cursor.getString(cursor.getColumnIndex("ptr_t_f"));
        user.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex("ptr_t_w"));
        user.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex("ptr_t_h"));
        user.portrait.original.file = cursor.getString(cursor.getColumnIndex("ptr_o_f"));
        user.portrait.original.width = cursor.getInt(cursor.getColumnIndex("ptr_o_w"));
        user.portrait.original.height = cursor.getInt(cursor.getColumnIndex("ptr_o_h"));
        return user;
    }

    public static LikedUser fromUser(User from) {
        LikedUser user = new LikedUser(from.id);
        user.name = from.name;
        user.gender = from.gender;
        // The portrait Cover is shared, not copied, so changing it on one user changes it on the
        // other.
        user.portrait = from.portrait;
        return user;
    }
}
