/*
 * Holds a DatabaseManager and supplies the tagclass table schema: one create statement and an
 * empty onUpgrade, so an upgrade leaves an existing table unchanged.
 */
package com.dorvinia.lizhifm.util.storage;

public final class TagClassTable
{
  private DatabaseManager database;
  
  public TagClassTable(DatabaseManager database)
  {
    this.database = database;
  }
  
  public static final class TagClassSchema
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "tagclass";
    }
    
    @Override
    public final void onUpgrade(DatabaseManager database, int oldVersion, int newVersion) {}
    
    @Override
    public final String[] getCreateStatements()
    {
      // No primary key, so rows with the same id can coexist.
      return new String[] { "CREATE TABLE IF NOT EXISTS tagclass ( id INTEGER, name TEXT,rank INTEGER,timestamp INTEGER)" };
    }
  }
}
