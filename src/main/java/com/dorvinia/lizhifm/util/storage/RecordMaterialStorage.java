/*
 * Stores recording material rows in record_material, each linking a contribution, owner, start
 * time and upload id to a jockey. Rows are added one at a time, read back as the distinct jockey
 * ids of one upload, and cleared all at once.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.model.RecordMaterial;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class RecordMaterialStorage
{
  public DatabaseManager database;

  public RecordMaterialStorage(DatabaseManager database)
  {
    this.database = database;
  }

  public final long insertMaterial(RecordMaterial material)
  {
    Logger.logDebug("RecordMaterialStorage addRecordMaterial starttime=%s", material.startTime);
    ContentValues values = new ContentValues();
    values.put("contribution_id", Long.valueOf(material.contributionId));
    values.put("owner", Long.valueOf(material.owner));
    values.put("start_time", Long.valueOf(material.startTime));
    values.put("upload_id", Long.valueOf(material.uploadId));
    values.put("jockey", Long.valueOf(material.jockey));
    // Returns the insert result from the database manager. The table has no key, so inserting the
    // same material twice stores two rows.
    return this.database.insert("record_material", values);
  }

  public final List<Long> getJockeyIdsByUpload(long uploadId)
  {
    ArrayList jockeyIds = new ArrayList();
    String selection = "upload_id = " + uploadId;
    Cursor cursor = this.database.query("record_material", null, selection, null);
    if (cursor != null)
    {
      try
      {
        while (cursor.moveToNext())
        {
          long jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
          // Duplicates are dropped while keeping first-seen order: jockeys 5, 8, 5 give [5, 8].
          if (!jockeyIds.contains(Long.valueOf(jockeyId)))
            jockeyIds.add(Long.valueOf(jockeyId));
        }
      }
      catch (Exception e)
      {
        // On error, the ids read so far are still returned.
        Logger.logException(e);
      }
      finally
      {
        cursor.close();
      }
    }
    return jockeyIds;
  }

  // Deletes every row of the table and reports whether any row was removed.
  public final boolean hasMaterials()
  {
    int deleted = this.database.delete("record_material", null);
    boolean removed = false;
    if (deleted > 0)
      removed = true;
    return removed;
  }

  public static final class RecordMaterialTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "record_material";
    }

    @Override
    public final String[] getCreateStatements()
    {
      String[] statements = new String[1];
      // No column is unique, so several rows may share an upload id, and each one contributes its
      // jockey to getJockeyIdsByUpload.
      statements[0] = "CREATE TABLE IF NOT EXISTS record_material ( contribution_id INTEGER, start_time INT, owner INT, upload_id INT,jockey INT)";
      return statements;
    }

    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
    }
  }
}
