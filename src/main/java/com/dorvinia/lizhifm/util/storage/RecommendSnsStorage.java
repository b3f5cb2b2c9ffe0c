/*
 * Holds a database handle and declares the recommend_sns table, keyed by id, with a title, intro,
 * cover sizes, member and feed counts, and a radio id. No queries are defined here.
 */
package com.dorvinia.lizhifm.util.storage;

public final class RecommendSnsStorage
{
  private DatabaseManager database;

  public RecommendSnsStorage(DatabaseManager database)
  {
    this.database = database;
  }

  public static final class RecommendSnsTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "recommend_sns";
    }

    @Override
    public final String[] getCreateStatements()
    {
      String[] statements = new String[1];
      statements[0] = "CREATE TABLE IF NOT EXISTS recommend_sns ( id INTEGER PRIMARY KEY, title TEXT, intro TEXT, cover_t_file TEXT ,cover_t_w INT ,cover_t_h INT,cover_o_file TEXT ,cover_o_w INT ,cover_o_h INT , members INT, feeds INT, radio_id INTEGER, timestamp INT, performance_id TEXT)";
      return statements;
    }

    /**
     * onUpgrade makes no changes, so an existing table keeps its columns.
     */
    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
    }
  }
}
