/*
 * Keeps radio-to-tag pairs in the radiotags table. saveRadioTags replaces all of a radio's pairs
 * by deleting them and inserting one row per tag. getTagIds returns only the tag ids, while
 * getTags joins the pairs with taginfo to build full TagInfo objects. The table has no key, so
 * nothing stops the same pair appearing twice.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.TagInfo;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class RadioTagStorage
{
  private DatabaseManager database;

  public RadioTagStorage(DatabaseManager database)
  {
    this.database = database;
  }

  public final List<Integer> getTagIds(long radioId)
  {
    ArrayList tagIds = new ArrayList();
    Cursor cursor = this.database.query("radiotags", null, "radio_id=" + radioId, null);
    int count = cursor.getCount();
    try
    {
      for (int j = 0; j < count; j++)
      {
        if (cursor.moveToPosition(j))
          tagIds.add(Integer.valueOf(cursor.getInt(1)));
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return tagIds;
  }

  public final void deleteTagsByRadio(long radioId)
  {
    this.database.delete("radiotags", "radio_id=" + radioId);
  }

  /**
   * Replaces the radio's tag pairs with the given tags; null leaves the stored pairs as they are.
   */
  public final void saveRadioTags(long radioId, List<TagInfo> tags)
  {
    if (tags == null)
      return;
    // An empty list still deletes, which leaves the radio with no tags.
    deleteTagsByRadio(radioId);
    // Each tag becomes its own row, so a tag listed twice is stored twice.
    for (TagInfo tag : tags)
    {
      ContentValues values = new ContentValues();
      values.put("radio_id", Long.valueOf(radioId));
      values.put("tag_id", Integer.valueOf(tag.id));
      this.database.insert("radiotags", values);
    }
  }

  public final List<TagInfo> getTags(long radioId)
  {
    ArrayList tags = new ArrayList();
    String tables = "radiotags, taginfo";
    String[] columns = new String[1];
    columns[0] = "taginfo.*";
    // The join on tag_id returns only taginfo rows matched by this radio's pairs. A pair whose tag
    // is missing from taginfo yields nothing.
    String selection = "radio_id = " + radioId + " AND " + "radiotags" + "." + "tag_id" + " = " + "taginfo" + "." + "tag_id";
    Cursor cursor = this.database.query(tables, columns, selection, null);
    if (cursor == null)
      return tags;
    try
    {
      while (cursor.moveToNext())
      {
        TagInfo tag = new TagInfo();
        tag.id = cursor.getInt(cursor.getColumnIndex("tag_id"));
        tag.name = cursor.getString(cursor.getColumnIndex("tag_name"));
        tag.icon = cursor.getString(cursor.getColumnIndex("tag_icon"));
        tag.rank = cursor.getInt(cursor.getColumnIndex("tag_rank"));
        tag.classId = cursor.getInt(cursor.getColumnIndex("tag_class_id"));
        tags.add(tag);
      }
    }
    catch (Exception e)
    {
      // A read error is logged, and the tags built so far are still returned.
      Logger.logException(e);
    }
    finally
    {
      cursor.close();
    }
    return tags;
  }

  public static final class RadioTagTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "radiotags";
    }

    @Override
    public final String[] getCreateStatements()
    {
      String[] statements = new String[1];
      statements[0] = "CREATE TABLE IF NOT EXISTS radiotags ( radio_id INTEGER, tag_id INTEGER)";
      return statements;
    }

    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
    }
  }
}
