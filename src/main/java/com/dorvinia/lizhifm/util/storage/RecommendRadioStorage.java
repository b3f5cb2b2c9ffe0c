/*
 * Declares the recommend_radio table and queries its rows by item_type. The query returns the raw
 * cursor, so the caller reads it and must close it.
 */
package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

public final class RecommendRadioStorage
{
  public DatabaseManager database;
  public int version;

  public RecommendRadioStorage(DatabaseManager database)
  {
    this.database = database;
  }

  public final Cursor queryByItemTypes(int... itemTypes)
  {
    StringBuilder builder = new StringBuilder();
    // Exactly the first three item types are used, so callers must pass at least three, and any
    // extras are ignored. Types 1, 2, 3 give "item_type = 1 OR item_type = 2 OR item_type = 3".
    for (int i = 0; i < 3; i++)
    {
      int itemType = itemTypes[i];
      builder.append("item_type = ").append(itemType).append(i == 2 ? "" : " OR ");
    }
    String selection = builder.toString();
    return this.database.query("recommend_radio", null, selection, null);
  }

  public static final class RecommendRadioTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "recommend_radio";
    }

    @Override
    public final String[] getCreateStatements()
    {
      String[] statements = new String[1];
      statements[0] = "CREATE TABLE IF NOT EXISTS recommend_radio ( _id INTEGER PRIMARY KEY AUTOINCREMENT, radio_id INTEGER, recommend_type INT, page INT, item_type INT, report_Data TEXT, item_action TEXT, item_flag INT, ad_radio_id INTEGER, position INTEGER)";
      return statements;
    }

    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
      // Any old version from 1 to 23, moving to a version above 23, gets all seven columns added
      // at once. Other old versions are left unchanged.
      switch (oldVersion)
      {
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
        if (newVersion > 23)
        {
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN page INT");
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN item_type INT");
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN report_Data TEXT");
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN item_action TEXT");
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN item_flag INT");
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN ad_radio_id INTEGER");
          db.execSQL("ALTER TABLE recommend_radio ADD COLUMN position INTEGER");
        }
        break;
      default:
        break;
      }
    }
  }
}
