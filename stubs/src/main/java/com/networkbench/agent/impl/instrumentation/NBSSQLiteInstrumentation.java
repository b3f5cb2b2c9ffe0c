// Stands in for the NetworkBench (Tingyun) APM SDK's SQLite wrapper (NBSSQLiteInstrumentation).
// A plain stand-in: each call is the same call on the database, nothing is monitored.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** SQLiteDatabase wrapper; does the same call on the database. */
public final class NBSSQLiteInstrumentation {
  private NBSSQLiteInstrumentation() {}

  public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
      String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
  }

  public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
    return db.rawQuery(sql, selectionArgs);
  }

  public static long insert(SQLiteDatabase db, String table, String nullColumnHack,
      ContentValues values) {
    return db.insert(table, nullColumnHack, values);
  }

  public static long replace(SQLiteDatabase db, String table, String nullColumnHack,
      ContentValues values) {
    return db.replace(table, nullColumnHack, values);
  }

  public static int update(SQLiteDatabase db, String table, ContentValues values,
      String whereClause, String[] whereArgs) {
    return db.update(table, values, whereClause, whereArgs);
  }

  public static int delete(SQLiteDatabase db, String table, String whereClause,
      String[] whereArgs) {
    return db.delete(table, whereClause, whereArgs);
  }
}
