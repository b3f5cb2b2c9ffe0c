/*
 * Keeps string values in sub_key_value keyed by integer id and reads some of them back as integer
 * flags. setValue writes through replace, so writing an id again overwrites its row. getValue
 * returns null when no row exists. The nested schema gives open the table's create statement.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;
import com.dorvinia.lizhifm.subApp.session.SubAppSession;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class SubKeyValueDao
{
  private DatabaseManager database;
  
  public SubKeyValueDao(DatabaseManager database)
  {
    this.database = database;
  }
  
  public final long setValue(int id, String value)
  {
    ContentValues values = new ContentValues();
    values.put("id", Integer.valueOf(id));
    values.put("value", value);
    return this.database.replace("sub_key_value", null, values);
  }
  
  public final String getValue(int id)
  {
    String value = null;
    // An empty or failed query has no first row, so value stays null.
    Cursor cursor = this.database.query("sub_key_value", null, "id = " + id, null);
    try
    {
      if (cursor.moveToFirst()) {
        value = cursor.getString(cursor.getColumnIndex("value"));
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
    return value;
  }
  
  public final boolean isFlagEnabled(int id, boolean skipIfInstalled)
  {
    boolean enabled = false;
    // With skipIfInstalled set and the main app's package installed, the result is false and the
    // table is not read.
    if (!skipIfInstalled || !ApkUtils.isAppInstalled(SubAppSession.getMainAppPackageName()))
    {
      // Flag rows live at id + 2000: id 5 reads row 2005, where a stored "1" gives true and a
      // missing row or "0" gives false. A non-numeric value makes parseInt throw
      // NumberFormatException out of this method.
      String str = getValue(id + 2000);
      if ((TextFormatUtils.isEmptyText(str) ? 0 : Integer.parseInt(str)) > 0) {
        enabled = true;
      }
    }
    return enabled;
  }
  
  public final boolean isSubAppEnabled()
  {
    boolean enabled = false;
    // When the sub_app_id resource is 1001 the result is false; otherwise row 1003 decides it.
    if (Integer.parseInt(AppContextHolder.getAppContext().getResources().getString(R.string.sub_app_id)) != 1001)
    {
      String str = getValue(1003);
      if (!TextFormatUtils.isEmptyText(str) && Integer.parseInt(str) > 0) {
        enabled = true;
      }
    }
    return enabled;
  }
  
  public static final class SubKeyValueSchema
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "sub_key_value";
    }
    
    @Override
    public final void onUpgrade(DatabaseManager database, int oldVersion, int newVersion) {}
    
    @Override
    public final String[] getCreateStatements()
    {
      return new String[] { "CREATE TABLE IF NOT EXISTS sub_key_value ( id INTEGER PRIMARY KEY, value TEXT)" };
    }
  }
}
