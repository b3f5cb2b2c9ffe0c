/*
 * Holds a database handle and declares the radio_label table, which pairs radio ids with label
 * ids. No read or write methods are defined here.
 */
package com.dorvinia.lizhifm.util.storage;

public final class RadioLabelStorage
{
  private DatabaseManager database;

  public RadioLabelStorage(DatabaseManager database)
  {
    this.database = database;
  }

  public static final class RadioLabelTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "radio_label";
    }

    @Override
    public final String[] getCreateStatements()
    {
      String[] statements = new String[1];
      statements[0] = "CREATE TABLE IF NOT EXISTS radio_label ( radio_id INTEGER, label_id INTEGER)";
      return statements;
    }

    /**
     * onUpgrade makes no changes, so an existing radio_label table keeps its two columns across
     * versions.
     */
    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
    }
  }
}
