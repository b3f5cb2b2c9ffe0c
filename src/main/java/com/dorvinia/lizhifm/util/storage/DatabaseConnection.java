/*
 * Wraps a SQLiteDatabase handle for DatabaseManager and passes raw SQL and table queries straight
 * through. The constructor is private, so instances come only from open.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * The open SQLite file under DatabaseManager; db is null once closed.
 */
final class DatabaseConnection
{
  SQLiteDatabase db;

  private DatabaseConnection(SQLiteDatabase db)
  {
    this.db = db;
  }

  /**
   * Opens or creates the file at path; null when it cannot be opened.
   */
  static DatabaseConnection open(String path)
  {
    try
    {
      return new DatabaseConnection(SQLiteDatabase.openOrCreateDatabase(path, null));
    }
    catch (Exception e)
    {
      Logger.logError(e, "open database failed: %s", path);
      return null;
    }
  }

  final void execSQL(String sql)
  {
    // With db null after closing, this call throws a NullPointerException.
    this.db.execSQL(sql);
  }

  final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy)
  {
    // No group-by or having clause is passed; selectionArgs fill the ? marks of selection in
    // order.
    return this.db.query(table, columns, selection, selectionArgs, null, null, orderBy);
  }
}
