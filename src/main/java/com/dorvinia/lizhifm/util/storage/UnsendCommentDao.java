/*
 * Stores draft comment text per user, target and type in unsend_comment, and lets callers read or
 * remove one draft. The table and column names sit in static fields that both the queries and the
 * schema build their SQL from. The numeric keys are joined into the where clauses, and the
 * composite primary key makes one key match at most one row.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class UnsendCommentDao
{
  public static String contentColumn = "content";
  public static String tableName = "unsend_comment";
  private static String unsendPcommentTable = "unsend_pcomment";
  public static String targetIdColumn = "target_id";
  public static String typeColumn = "type";
  public static String uidColumn = "uid";
  public DatabaseManager database;
  
  public UnsendCommentDao(DatabaseManager database)
  {
    this.database = database;
  }
  
  public final void delete(long uid, long targetId, int type)
  {
    // Failures are logged inside DatabaseManager.delete and not reported to the caller.
    this.database.delete(tableName, uidColumn + " = " + uid + " And " + targetIdColumn + " = " + targetId + " AND " + typeColumn + " = " + type);
  }
  
  public final String getContent(long uid, long targetId, int type)
  {
    Cursor cursor = this.database.query(tableName, null, uidColumn + " = " + uid + " AND " + targetIdColumn + " = " + targetId + " AND " + typeColumn + " = " + type, null);
    try
    {
      // No row for this key, including the empty fallback cursor, gives "" rather than null; an
      // exception while reading also ends in "".
      if (!cursor.moveToFirst()) {
        return "";
      }
      return cursor.getString(cursor.getColumnIndex(contentColumn));
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return "";
  }
  
  public static final class UnsendCommentSchema
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return UnsendCommentDao.tableName;
    }
    
    @Override
    public final void onUpgrade(DatabaseManager database, int oldVersion, int newVersion)
    {
      // Runs only when moving from version 1 to 27 to a version above 27, e.g. 20 to 30. A failed
      // DROP, such as when unsend_pcomment is absent, is only logged by execSQL and the create
      // statements still run. Their IF NOT EXISTS keeps an existing unsend_comment.
      switch (oldVersion)
      {
      default: 
        return;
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
      case 15: 
      case 16: 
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
        if (newVersion > 27)
        {
          database.execSQL("DROP TABLE " + UnsendCommentDao.unsendPcommentTable);
          String[] createSql = getCreateStatements();
          for (String sql : createSql)
          {
            database.execSQL(sql);
          }
        }
        return;
      }
    }
    
    @Override
    public final String[] getCreateStatements()
    {
      return new String[] { "CREATE TABLE IF NOT EXISTS " + UnsendCommentDao.tableName + " ( " + UnsendCommentDao.uidColumn + " INTEGER, " + UnsendCommentDao.targetIdColumn + " INTEGER, " + UnsendCommentDao.contentColumn + " TEXT, " + UnsendCommentDao.typeColumn + " INT,  PRIMARY KEY ( " + UnsendCommentDao.uidColumn + "," + UnsendCommentDao.targetIdColumn + "," + UnsendCommentDao.typeColumn + " ))" };
    }
  }
}
