/*
 * Loads every row of the plat_search table into PlatSearch objects, and declares that table's
 * schema in PlatSearchTable.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.search.PlatSearch;

import java.util.ArrayList;
import java.util.List;

public final class PlatSearchStorage
{
  public DatabaseManager db;

  public PlatSearchStorage(DatabaseManager db_)
  {
    this.db = db_;
  }

  /**
   * Rows come sorted by plat_id ascending, and the keyword is read from the vkeyword column. A
   * null cursor gives an empty list, and a failure mid-read keeps the rows already added.
   */
  public final List<PlatSearch> getPlatSearches() {
    List<PlatSearch> search = new ArrayList<PlatSearch>();
    Cursor cursor = this.db.query("plat_search", new String[] { "*" }, null, "plat_id ASC");
    if (cursor != null)
      try {
        while (cursor.moveToNext()) {
        	PlatSearch platSearch = new PlatSearch();
          platSearch.platId = cursor.getInt(cursor.getColumnIndex("plat_id"));
          platSearch.keyword = cursor.getString(cursor.getColumnIndex("vkeyword"));
          platSearch.counts = cursor.getInt(cursor.getColumnIndex("counts"));
          search.add(platSearch);
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    return search;
  }

  public static final class PlatSearchTable implements TableSchema {
    @Override
    public final String getTableName() {
      return "plat_search";
    }

    @Override
    public final String[] getCreateStatements() {
      // row is only the autoincrement key, and getPlatSearches doesn't read it.
      return new String[] { "CREATE TABLE IF NOT EXISTS plat_search ( row INTEGER PRIMARY KEY AUTOINCREMENT, plat_id INT,vkeyword TEXT,counts INT )" };
    }

    /**
     * Empty, so the schema stays as created at every version.
     */
    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int currentVersion)
    {
    }
  }
}
