/*
 * Reads a tag row from taginfo into a TagInfo and supplies that table's schema and upgrade step
 * for DatabaseManager.open.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.TagInfo;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class TagInfoDao
{
  private DatabaseManager database;
  
  public TagInfoDao(DatabaseManager database)
  {
    this.database = database;
  }
  
  public final TagInfo getTagInfo(int tagId)
  {
    Cursor cursor = null;
    TagInfo tagInfo = null;
    try
    {
      // Rows come back ordered by tag_rank and each one overwrites tagInfo, so the last row, the
      // one with the highest tag_rank, is returned. No match, including the empty fallback cursor,
      // returns null.
      cursor = this.database.query("taginfo", null, "tag_id = " + tagId, "tag_rank");
      if (cursor != null)
      {
        while (cursor.moveToNext())
        {
          tagInfo = new TagInfo();
          tagInfo.id = cursor.getInt(cursor.getColumnIndex("tag_id"));
          tagInfo.name = cursor.getString(cursor.getColumnIndex("tag_name"));
          tagInfo.rank = cursor.getInt(cursor.getColumnIndex("tag_rank"));
          tagInfo.icon = cursor.getString(cursor.getColumnIndex("tag_icon"));
          tagInfo.classId = cursor.getInt(cursor.getColumnIndex("tag_class_id"));
        }
      }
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
    return tagInfo;
  }
  
  public static final class TagInfoSchema
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "taginfo";
    }
    
    @Override
    public final void onUpgrade(DatabaseManager database, int oldVersion, int newVersion)
    {
      // Adds tag_icon only when moving from version 1 to 3 to a version above 3, e.g. 2 to 5. From
      // version 4 on nothing runs, and new tables already get the column from the create
      // statement.
      switch (oldVersion)
      {
      default: 
        return;
      case 1: 
      case 2: 
      case 3: 
        if (newVersion > 3) {
          database.execSQL("ALTER TABLE taginfo ADD COLUMN tag_icon TEXT");
        }
        return;
      }
    }
    
    @Override
    public final String[] getCreateStatements()
    {
      return new String[] { "CREATE TABLE IF NOT EXISTS taginfo ( tag_id INTEGER, tag_name TEXT,tag_class_id INTEGER,tag_rank INTEGER,tag_icon TEXT)" };
    }
  }
}
