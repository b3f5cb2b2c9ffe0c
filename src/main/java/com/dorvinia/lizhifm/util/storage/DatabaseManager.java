/*
 * Wraps one SQLite connection so that each read, write and transaction call catches its
 * exceptions, logs them and returns a fallback instead: false, -1, or an empty cursor. With a
 * non-null handle, most calls go through NBSSQLiteInstrumentation. open must run first: it closes
 * any earlier connection, opens the file, and brings the schema to the requested version inside
 * one transaction, either by creating every table or by creating missing ones and upgrading
 * existing ones through each TableSchema. The DAO classes hold this manager and run their SQL
 * through it.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.config.CachePaths;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtil;
import com.dorvinia.lizhifm.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

public final class DatabaseManager
{
  /**
   * Null before open and after close. Every data method asserts it is non-null, and a failed junit
   * assertion throws an Error that the catch (Exception) blocks do not catch, so a call made while
   * closed throws to the caller.
   */
  private DatabaseConnection connection;
  /**
   * Ticket of the transaction begun by beginTransaction, or 0 when none is open;
   * setTransactionSuccessful and endTransaction act only when given this same value.
   */
  private int transactionTicket;
  
  /**
   * Returns true if the statement completed and false if it threw, after logging. Schema upgrades
   * use this method, so a failed statement does not stop the steps after it.
   */
  public final boolean execSQL(String sql)
  {
    boolean success;
    try
    {
      success = true;
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      Assert.assertTrue("sql is null", sql != null);
      this.connection.execSQL(sql);
    }
    catch (Exception e)
    {
      Logger.logError(e, "execSQL Error :", new Object[0]);
      success = false;
    }
    return success;
  }
  
  /**
   * The selection is inline SQL with no ? arguments. On failure the caller gets a MatrixCursor
   * with one blank-named column and no rows (the 1 is only an initial capacity), so moveToFirst
   * returns false and callers treat it as no match.
   */
  public final Cursor query(String table, String[] columns, String selection, String orderBy)
  {
    Cursor cursor;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      cursor = this.connection.query(table, columns, selection, null, orderBy);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      cursor = new MatrixCursor(new String[] { "" }, 1);
    }
    return cursor;
  }
  
  /**
   * Adds a LIMIT string, e.g. "10" for at most ten rows, with no grouping or having; the same
   * empty-cursor fallback applies.
   */
  public final Cursor query(String table, String[] columns, String selection, String orderBy, String limit)
  {
    Cursor cursor;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      cursor = !(db instanceof SQLiteDatabase) ? db.query(table, columns, selection, null, null, null, orderBy, limit)
          : NBSSQLiteInstrumentation.query((SQLiteDatabase)db, table, columns, selection, null, null, null, orderBy, limit);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      cursor = new MatrixCursor(new String[] { "" }, 1);
    }
    return cursor;
  }
  
  public final Cursor query(String table, String[] columns, String selection, String groupBy, String orderBy, String limit)
  {
    Cursor cursor;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      cursor = !(db instanceof SQLiteDatabase) ? db.query(table, columns, selection, null, groupBy, null, orderBy, limit)
          : NBSSQLiteInstrumentation.query((SQLiteDatabase)db, table, columns, selection, null, groupBy, null, orderBy, limit);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      cursor = new MatrixCursor(new String[] { "" }, 1);
    }
    return cursor;
  }
  
  /**
   * Returns the new rowid, or -1 when it throws; SQLiteDatabase.insert also returns -1 on failure,
   * so callers check one value.
   */
  public final long insert(String table, ContentValues values)
  {
    long rowId;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      rowId = !(db instanceof SQLiteDatabase) ? db.insert(table, null, values)
          : NBSSQLiteInstrumentation.insert((SQLiteDatabase)db, table, null, values);
    }
    catch (Exception e)
    {
      Logger.logError(e, "insert Error :", new Object[0]);
      e.printStackTrace();
      rowId = -1L;
    }
    return rowId;
  }
  
  /**
   * Returns the number of rows deleted, or -1 when it throws; a null clause deletes every row.
   */
  public final int delete(String table, String whereClause)
  {
    int count;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      count = !(db instanceof SQLiteDatabase) ? db.delete(table, whereClause, null)
          : NBSSQLiteInstrumentation.delete((SQLiteDatabase)db, table, whereClause, null);
    }
    catch (Exception e)
    {
      Logger.logError(e, "delete Error :", new Object[0]);
      count = -1;
    }
    return count;
  }
  
  /**
   * As delete above, with the values of the clause's ? marks passed as parameters.
   */
  public final int delete(String table, String whereClause, String[] whereArgs)
  {
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      return this.connection.db.delete(table, whereClause, whereArgs);
    }
    catch (Exception e)
    {
      Logger.logError(e, "delete Error :", new Object[0]);
      return -1;
    }
  }

  /**
   * Returns the number of rows changed, or -1 when it throws.
   */
  public final int update(String table, ContentValues values, String whereClause)
  {
    int count;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      count = !(db instanceof SQLiteDatabase) ? db.update(table, values, whereClause, null)
          : NBSSQLiteInstrumentation.update((SQLiteDatabase)db, table, values, whereClause, null);
    }
    catch (Exception e)
    {
      Logger.logError(e, "update Error :", new Object[0]);
      count = -1;
    }
    return count;
  }
  
  /**
   * As update above, with the values of the clause's ? marks passed as parameters.
   */
  public final int update(String table, ContentValues values, String whereClause, String[] whereArgs)
  {
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      return this.connection.db.update(table, values, whereClause, whereArgs);
    }
    catch (Exception e)
    {
      Logger.logError(e, "update Error :", new Object[0]);
      return -1;
    }
  }

  /**
   * Binds each ? in sql to the matching entry of selectionArgs; returns the empty fallback cursor
   * on failure.
   */
  public final Cursor rawQuery(String sql, String[] selectionArgs)
  {
    Cursor cursor;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, selectionArgs)
          : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, selectionArgs);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      cursor = new MatrixCursor(new String[] { "" }, 1);
    }
    return cursor;
  }
  
  /**
   * SQLite REPLACE: a row that conflicts on a unique or primary key is deleted and this one is
   * inserted in its place; returns the rowid or -1.
   */
  public final long replace(String table, String nullColumnHack, ContentValues values)
  {
    long rowId;
    try
    {
      Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
      SQLiteDatabase db = this.connection.db;
      rowId = !(db instanceof SQLiteDatabase) ? db.replace(table, nullColumnHack, values)
          : NBSSQLiteInstrumentation.replace((SQLiteDatabase)db, table, nullColumnHack, values);
    }
    catch (Exception e)
    {
      Logger.logError(e, "replace Error :", new Object[0]);
      rowId = -1L;
    }
    return rowId;
  }
  
  /**
   * Only one transaction is tracked: a second call before endTransaction logs and returns -1
   * without touching the database. The returned ticket must be passed to setTransactionSuccessful
   * and endTransaction.
   */
  public final int beginTransaction()
  {
    if (this.transactionTicket == 0)
    {
      try
      {
        Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
        // The >>> 1 below clears the sign bit, so a ticket is never negative and cannot equal the
        // -1 failure result.
        this.connection.db.beginTransactionNonExclusive();
        // a ticket taken from the clock marks the open transaction
        this.transactionTicket = ((int)StorageUtil.currentTime() >>> 1);
        Logger.log("beginTransaction succ ticket:%d", new Object[] { Integer.valueOf(this.transactionTicket) });
        return this.transactionTicket;
      }
      catch (Exception e)
      {
        Logger.logError(e, "beginTransaction Error :", new Object[0]);
      }
    }
    else
    {
      Logger.log("ERROR beginTransaction transaction Ticket: %d", new Object[] { Integer.valueOf(this.transactionTicket) });
    }
    return -1;
  }
  
  /**
   * Commits if setTransactionSuccessful was called with this ticket and rolls back otherwise; a
   * mismatched ticket is only logged.
   */
  public final int endTransaction(int ticket)
  {
    if (ticket == this.transactionTicket)
    {
      try
      {
        Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
        this.connection.db.endTransaction();
        Logger.log("endTransaction succ transactionTicket:%d", new Object[] { Integer.valueOf(this.transactionTicket) });
        this.transactionTicket = 0;
      }
      catch (Exception e)
      {
        Logger.logError(e, "endTransaction Error :", new Object[0]);
      }
    }
    else
    {
      Logger.log("ERROR endTransaction ticket:%d, transactionTicket:%d", new Object[] { Integer.valueOf(ticket), Integer.valueOf(this.transactionTicket) });
    }
    return -1;
  }
  
  /**
   * Returns 0 when the transaction is marked to commit, and -1 on a ticket mismatch or an error.
   */
  public final int setTransactionSuccessful(int ticket)
  {
    if (this.transactionTicket == ticket)
    {
      try
      {
        Assert.assertTrue("SQLiteDatabase is null", this.connection != null);
        this.connection.db.setTransactionSuccessful();
        Logger.log("setTransactionSuccessful succ transactionTicket: %d", new Object[] { Integer.valueOf(this.transactionTicket) });
        return 0;
      }
      catch (Exception e)
      {
        Logger.logError(e, "setTransactionSuccessful Error :", new Object[0]);
      }
    }
    else
    {
      Logger.log("ERROR setTransactionSuccessful ticket: %d, transactionTicket: %d", new Object[] { Integer.valueOf(ticket), Integer.valueOf(this.transactionTicket) });
    }
    return -1;
  }
  
  /**
   * Commits, rather than rolls back, any transaction still open, then closes the handle and resets
   * both fields so a later open or beginTransaction starts fresh. Does nothing when already
   * closed.
   */
  public final void close()
  {
    if (this.connection != null)
    {
      Logger.log("close db now: inTrans: %s", new Object[] { Boolean.valueOf(this.connection.db.inTransaction()) });
      if (this.connection.db.inTransaction())
      {
        this.connection.db.setTransactionSuccessful();
        this.connection.db.endTransaction();
      }
      try
      {
        if (this.connection.db != null)
        {
          this.connection.db.close();
          this.connection.db = null;
        }
      }
      catch (Exception e)
      {
        // errors while closing are ignored
      }
      this.connection = null;
      this.transactionTicket = 0;
    }
  }
  
  /**
   * True only when the connection opened and any version change finished; false if
   * DatabaseConnection.open gave null or a step threw, and in that case the connection stays held
   * here.
   */
  public final boolean open(String path, int version, HashMap<String, TableSchema> schemas)
  {
    boolean opened = false;
    Assert.assertTrue("create SqliteDB dbCachePath == null ", path != null && path.length() > 0);
    Logger.log("InitDb : %s", new Object[] { path });
    close();
    this.connection = DatabaseConnection.open(path);
    if (this.connection != null)
    {
      try
      {
        // getVersion reads SQLite's user_version, which is 0 for a new file; an equal version
        // skips all schema work.
        int oldVersion = this.connection.db.getVersion();
        if (oldVersion != version)
        {
          // Every creation and upgrade step runs in this one transaction: if one throws,
          // setTransactionSuccessful is skipped and the endTransaction in finally rolls everything
          // back, version included.
          int ticket = beginTransaction();
          try
          {
            if (oldVersion == 0)
            {
              for (TableSchema schema : schemas.values())
              {
                Logger.log("begin to create table %s sql", new Object[] { schema.getTableName() });
                for (String sql : schema.getCreateStatements())
                {
                  this.connection.execSQL(sql);
                }
              }
            }
            else if (version > oldVersion)
            {
              // Reached only on an upgrade; a lower target version changes no tables and only has
              // its version written.
              File file = new File(CachePaths.dbUpgradeFile);
              if (file.exists()) {
                file.delete();
              }
              AppSettings.setShowGuidePage(true);
              // Lists the existing tables before anything is created, so tables created in the
              // next loop are not also passed to onUpgrade.
              Cursor cursor = this.connection.query("sqlite_master", new String[] { "name" }, "type=?", new String[] { "table" }, null);
              ArrayList<String> tableNames = new ArrayList<String>();
              for (int position = 0; position < cursor.getCount(); position++)
              {
                if (cursor.moveToPosition(position)) {
                  tableNames.add(cursor.getString(0));
                }
              }
              cursor.close();
              // Example: schemas taginfo and sub_key_value, version 3 to 5, with only taginfo on
              // disk. sub_key_value is created here, and then only taginfo gets onUpgrade with 3
              // and 5, which adds its tag_icon column.
              for (TableSchema schema : schemas.values())
              {
                if (!tableNames.contains(schema.getTableName()))
                {
                  Logger.log("begin to create table %s sql", new Object[] { schema.getTableName() });
                  for (String sql : schema.getCreateStatements())
                  {
                    this.connection.execSQL(sql);
                  }
                }
              }
              for (TableSchema schema : schemas.values())
              {
                if (tableNames.contains(schema.getTableName()))
                {
                  Logger.log("begin to upgrade table %s sql", new Object[] { schema.getTableName() });
                  // onUpgrade receives the old and target versions and must itself skip steps
                  // outside that range.
                  schema.onUpgrade(this, oldVersion, version);
                }
              }
              tableNames.clear();
            }
            // Written inside the transaction, so the new version is kept only if the transaction
            // commits.
            this.connection.db.setVersion(version);
            setTransactionSuccessful(ticket);
          }
          finally
          {
            endTransaction(ticket);
          }
        }
        opened = true;
      }
      catch (Exception e)
      {
        Logger.logError(e, "openDatebase fail", new Object[0]);
      }
    }
    return opened;
  }
}
