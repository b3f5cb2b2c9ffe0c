/*
 * Stores upload records in an SQLite "uploads" table through DatabaseManager. It reads rows into
 * Upload objects, or into Program objects for playback, and writes them back with ContentValues.
 * Most queries return the given jockey's rows plus rows with jockey 0, leave out status 32, and
 * sort newest _id first. Inserts, updates and deletes that change rows call notifyListeners, which
 * posts each UploadListener to the application's mainHandler after 200 ms. When the sync manager
 * is enabled, saves with isReg add to its uploadSync and deletes remove from it. UploadTable holds
 * the schema and migrations, and readUploadItemFromCursor depends on its column order.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UploadStorage
{
  public final DatabaseManager      database;
  /**
   * Registered observers; addListener keeps entries unique, and notifyListeners walks this list
   * each time a write changes rows.
   */
  public List<UploadListener> listeners;

  public UploadStorage(DatabaseManager db)
  {
    this.database = db;
    this.listeners = new ArrayList();
  }

  /**
   * contains uses equals, so registering the same listener twice leaves one entry, and that
   * listener is posted once per notification.
   */
  public final void addListener(UploadListener listener)
  {
    if (!this.listeners.contains(listener))
    {
      this.listeners.add(listener);
    }
  }

  public final void removeListener(UploadListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Hands back the open cursor, so the caller must close it. The jockey number is pasted straight
   * into the selection text, and rows with jockey 0 are always included.
   */
  public final Cursor queryUploadCursor(long jockey)
  {
    return this.database.query("uploads", null,
        "(jockey = 0 or jockey = " + jockey + ") and upload_status != " + 32, "_id DESC ");
  }

  /**
   * Narrower than getUploadsForJockey: it also leaves out statuses 8 and 0. If reading fails
   * partway, the exception is logged and the rows built so far are returned. The result is never
   * null.
   */
  public final List<Upload> getPlayableUploads(long jockey)
  {
    List results = new ArrayList();
    Cursor cursor = this.database.query("uploads", null, "(jockey = " + jockey + " OR jockey = 0) and "
        + "upload_status != 32" + " and upload_status != 8 and upload_status != "
        + 0, "_id DESC ");
    try
    {
      if (cursor != null)
      {
        // Rows are read by absolute position up to getCount, so order follows the "_id DESC" sort.
        for (int i = 0; i < cursor.getCount(); i++)
        {
          cursor.moveToPosition(i);
          Upload u = new Upload();
          readUploadFromCursor(u, cursor);
          results.add(u);
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return results;
  }

  /**
   * Same filter as queryUploadCursor, but the rows are copied into Upload objects and the cursor
   * is closed here.
   */
  public final List<Upload> getUploadsForJockey(long jockey)
  {
    List results = new ArrayList();
    Cursor cursor = this.database.query("uploads", null,
        "(jockey = " + jockey + " OR jockey = 0) and upload_status != " + 32, "_id DESC ");
    try
    {
      if (cursor != null)
      {
        for (int i = 0; i < cursor.getCount(); i++)
        {
          cursor.moveToPosition(i);
          Upload u = new Upload();
          readUploadFromCursor(u, cursor);
          results.add(u);
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return results;
  }

  /**
   * No jockey filter, so every user's rows except status 32 are returned.
   */
  public final List<Upload> getAllUploads()
  {
    List results = new ArrayList();
    Cursor cursor = this.database.query("uploads", null, "upload_status != " + 32, "_id DESC ");
    try
    {
      if (cursor != null)
      {
        for (int i = 0; i < cursor.getCount(); i++)
        {
          cursor.moveToPosition(i);
          Upload u = new Upload();
          readUploadFromCursor(u, cursor);
          results.add(u);
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return results;
  }

  /**
   * Despite the parameter name, the match is on the row _id, not program_id. Returns null when no
   * row matches or reading throws.
   */
  public final Upload getUploadById(long programId)
  {
    Cursor cursor = this.database.query("uploads", null, "_id = " + programId, "_id");
    try
    {
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          Upload u = new Upload();
          readUploadFromCursor(u, cursor);
          return u;
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Columns are looked up by name, so their order does not matter here. Any read failure escapes
   * to the caller, and every caller shown catches and logs it.
   */
  public static void readUploadFromCursor(Upload u, Cursor cursor)
  {
    u.id = cursor.getLong(cursor.getColumnIndex("_id"));
    u.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
    u.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
    u.name = cursor.getString(cursor.getColumnIndex("name"));
    u.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
    u.duration = cursor.getInt(cursor.getColumnIndex("duration"));
    u.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
    u.filePath = cursor.getString(cursor.getColumnIndex("file"));
    u.format = cursor.getString(cursor.getColumnIndex("formate"));
    u.sampleRate = cursor.getInt(cursor.getColumnIndex("samplerate"));
    u.bitRate = cursor.getInt(cursor.getColumnIndex("bitrate"));
    // stereo is stored as 1 or 0; any other stored value reads as false.
    u.stereo = (cursor.getInt(cursor.getColumnIndex("stereo")) == 1);
    u.size = cursor.getInt(cursor.getColumnIndex("size"));
    u.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
    u.lastModifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
    u.uploadStatus = cursor.getInt(cursor.getColumnIndex("upload_status"));
    u.uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
    u.timeout = cursor.getLong(cursor.getColumnIndex("time_out"));
    // Album ids arrive in the form joinAlbumIds writes, each id followed by a comma, e.g.
    // "5,7,5,".
    String tmpAlbumIds = cursor.getString(cursor.getColumnIndex("album_ids"));
    List seletedAlbumIds = new ArrayList();
    // album ids are stored as a comma separated list
    if ((tmpAlbumIds != null) && (!tmpAlbumIds.isEmpty()))
    {
      // split drops trailing empty pieces, so "5,7,5," gives three pieces. Blank pieces are
      // skipped, and repeated ids keep only their first position, giving [5, 7]. Non-numeric text
      // makes Long.valueOf throw.
      String[] result = tmpAlbumIds.split(",");
      for (int i = 0; i < result.length; i++)
      {
        if (!TextFormatUtils.isEmptyText(result[i]))
        {
          long seletedId = Long.valueOf(result[i]).longValue();
          if (!seletedAlbumIds.contains(Long.valueOf(seletedId)))
          {
            seletedAlbumIds.add(Long.valueOf(seletedId));
          }
        }
      }
    }
    u.albumIds = seletedAlbumIds;
    u.programText = cursor.getString(cursor.getColumnIndex("program_text"));
    u.programImageUri = cursor.getString(cursor.getColumnIndex("program_image_uri"));
    u.content = cursor.getString(cursor.getColumnIndex("content"));
    u.isContribution = cursor.getInt(cursor.getColumnIndex("is_contribution"));
    u.label = cursor.getString(cursor.getColumnIndex("label"));
  }

  /**
   * The explicit _id is written only for ids above 0; otherwise the database assigns one. u.id is
   * overwritten with what insert returns. Listeners are notified only when that value is positive.
   */
  public final long saveUpload(Upload u, boolean isReg)
  {
    DatabaseManager db = this.database;
    ContentValues values = new ContentValues();
    if (u.id > 0L)
    {
      values.put("_id", Long.valueOf(u.id));
    }
    values.put("program_id", Long.valueOf(u.programId));
    values.put("radio_id", Long.valueOf(u.radioId));
    values.put("album_ids", joinAlbumIds(u.albumIds));
    values.put("program_text", u.programText);
    values.put("program_image_uri", u.programImageUri);
    values.put("name", u.name);
    values.put("jockey", Long.valueOf(u.jockeyId));
    values.put("duration", Integer.valueOf(u.duration));

    values.put("create_time", Integer.valueOf(u.createTime));
    values.put("file", u.filePath);
    values.put("formate", u.format);
    values.put("samplerate", Integer.valueOf(u.sampleRate));
    values.put("bitrate", Integer.valueOf(u.bitRate));
    values.put("stereo", Integer.valueOf(u.stereo ? 1 : 0));
    values.put("size", Integer.valueOf(u.size));
    values.put("current_size", Integer.valueOf(u.currentSize));
    // The assignment also stamps the current time into u.lastModifyTime, so the caller's object
    // matches the stored row.
    values.put("last_modify_time", Long.valueOf(u.lastModifyTime = System.currentTimeMillis()));
    values.put("upload_status", Integer.valueOf(u.uploadStatus));
    values.put("upload_path", u.uploadPath);
    values.put("time_out", Long.valueOf(u.timeout));
    values.put("content", u.content);
    values.put("is_contribution", Integer.valueOf(u.isContribution));
    values.put("label", u.label);
    u.id = db.insert("uploads", values);
    // Sync registration needs both the isReg flag and an enabled sync manager; it happens before
    // listeners are told.
    if ((isReg) && (AppComponents.getSyncManager().enabled))
    {
      AppComponents.getSyncManager().uploadSync.add(u);
    }
    if ((u.id > 0L) && (this.listeners != null))
    {
      notifyListeners();
    }
    return u.id;
  }

  /**
   * Moves every row in status 1 or 2 to status 4 in one update. No listeners are notified.
   */
  public final void pauseUnfinishedUploads()
  {
    Logger.error("UploadStorage initPauseStatus ");
    ContentValues values = new ContentValues();
    values.put("upload_status", Integer.valueOf(4));
    this.database.update("uploads", values, "upload_status = " + 2 + " or upload_status = " + 1);
  }

  /**
   * Rows in status 32 are never touched. Listeners hear about it only when at least one row
   * changed. lastModifyTime is stored as given, not restamped as in saveUpload. File, name and
   * album fields are left alone.
   */
  public final void updateUploadProgress(Upload u)
  {
    ContentValues values = new ContentValues();
    values.put("program_id", Long.valueOf(u.programId));
    values.put("current_size", Integer.valueOf(u.currentSize));
    values.put("upload_status", Integer.valueOf(u.uploadStatus));
    values.put("time_out", Long.valueOf(u.timeout));
    values.put("last_modify_time", Long.valueOf(u.lastModifyTime));
    values.put("content", u.content);
    values.put("jockey", Long.valueOf(u.jockeyId));
    values.put("radio_id", Long.valueOf(u.radioId));
    values.put("is_contribution", Integer.valueOf(u.isContribution));
    values.put("label", u.label);
    if (this.database.update("uploads", values, "_id=" + u.id + " and upload_status != " + 32) > 0)
    {
      if (this.listeners != null)
      {
        Logger.info("[resetUpload...]" + u);
        notifyListeners();
      }
    }
  }

  /**
   * Unlike updateUploadProgress, there is no status-32 guard here. album_ids is written only when
   * the list is non-null, so null keeps the stored value, while an empty list stores "".
   */
  public final void replaceUpload(Upload u)
  {
    Logger.error("UploadStorage replaceUpload u==%s", new Object[] { u.toString() });
    ContentValues values = new ContentValues();
    values.put("program_id", Long.valueOf(u.programId));
    values.put("current_size", Integer.valueOf(u.currentSize));
    values.put("upload_status", Integer.valueOf(u.uploadStatus));
    values.put("upload_path", u.uploadPath);
    values.put("formate", u.format);
    values.put("jockey", Long.valueOf(u.jockeyId));
    values.put("radio_id", Long.valueOf(u.radioId));
    if (u.albumIds != null)
    {
      values.put("album_ids", joinAlbumIds(u.albumIds));
    }
    values.put("program_text", u.programText);
    values.put("program_image_uri", u.programImageUri);
    values.put("name", u.name);
    values.put("time_out", Long.valueOf(u.timeout));
    values.put("content", u.content);
    values.put("is_contribution", Integer.valueOf(u.isContribution));
    values.put("label", u.label);
    if (this.database.update("uploads", values, "_id=" + u.id) > 0)
    {
      if (this.listeners != null)
      {
        Logger.info("[replaceUpload...]" + u);
        notifyListeners();
      }
    }
  }

  /**
   * The sync removal runs even when no row was deleted, so it does not depend on the local delete.
   */
  public final void deleteUploadById(long programId)
  {
    if (this.database.delete("uploads", "_id = " + programId) > 0)
    {
      if (this.listeners != null)
      {
        notifyListeners();
      }
    }
    deleteUploadRemote(programId);
  }

  /**
   * Looks up the first row with this program_id (lowest _id), then deletes every row with that
   * program_id. Only the first row's _id is removed from sync. Returns false when programId is 0
   * or less or no row exists.
   */
  public final boolean deleteUploadsByProgramId(long programId)
  {
    boolean flag = false;
    if (programId > 0L)
    {
      Upload u = getUploadByProgramId(programId);
      if (u != null)
      {
        if (this.database.delete("uploads", "program_id = " + programId) > 0)
        {
          if (this.listeners != null)
          {
            Logger.debug("UploadStorage deleteUpload");
            notifyListeners();
            // true requires both a deleted row and a non-null listener list.
            flag = true;
          }
        }
        deleteUploadRemote(u.id);
      }
    }
    return flag;
  }

  /**
   * Each listener gets its own delayed post, so notification happens 200 ms later rather than
   * during the write, and several writes in quick succession each post again.
   */
  public final void notifyListeners()
  {
    if ((this.listeners != null) && (this.listeners.size() > 0))
    {
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext())
      {
        UploadListener listener = (UploadListener)iterator.next();
        
          LizhiApplication.mainHandler.postDelayed(new UploadListenerNotifier(this, listener) , 200L);
      }
    }
  }

  /**
   * Uses the same filter as getUploadsForJockey. It returns 0 when the cursor is null or counting
   * throws.
   */
  public final int countUploadsForJockey(long jockey)
  {
    int count = 0;
    Cursor cursor = this.database.query("uploads", null, "(jockey = " + jockey + " OR jockey = 0) and upload_status != " + 32, "_id DESC ");
    try
    {
      if (cursor != null)
      {
        return cursor.getCount();
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return count;
  }

  /**
   * The jockey filter comes from the session uid, not from a parameter. Each row becomes a Program
   * through readUploadItemFromCursor.
   */
  public final List<Program> getCurrentUserUploads()
  {
    List programs = new ArrayList();
    long userId = AppComponents.getStorage().sessionStorage.getUid();
    Cursor cursor = this.database.query("uploads", null, "(jockey = " + userId + " OR jockey = 0) and upload_status != " + 32, "_id DESC ");
    try
    {
      if (cursor != null)
      {
        for (int i = 0; i < cursor.getCount(); i++)
        {
          cursor.moveToPosition(i);
          Program program = new Program();
          // readUploadItemFromCursor writes straight into program.playUrls, so it is created
          // first.
          program.playUrls = new PlayUrls();
          readUploadItemFromCursor(program, cursor);
          programs.add(program);
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return programs;
  }

  // Reads columns by position; both play url entries get the same values.
  private static void readUploadItemFromCursor(Program program, Cursor cursor)
  {
    // Position 1 is program_id, and position 6 is last_modify_time, which is not read; this only
    // holds while getCreateStatements keeps its column order.
    program.id = cursor.getLong(0);
    // Position 2 is radio_id, 3 name, 4 jockey and 5 duration, as laid out by getCreateStatements.
    program.radioId = cursor.getLong(2);
    program.name = cursor.getString(3);
    program.jockeyId = cursor.getLong(4);
    program.duration = cursor.getInt(5);
    // Position 7 is create_time; position 6 (last_modify_time) sits between duration and
    // create_time.
    program.createTime = cursor.getInt(7);
    // Position 16 is upload_path, not the file column at position 8, so both bitrates point at the
    // upload path.
    program.playUrls.lowBitrate.file = (program.playUrls.highBitrate.file = cursor.getString(16));
    // Positions 9 to 13 are formate, samplerate, bitrate, stereo and size, in create-statement
    // order.
    program.playUrls.lowBitrate.format = (program.playUrls.highBitrate.format = cursor.getString(9));
    program.playUrls.lowBitrate.sampleRate = (program.playUrls.highBitrate.sampleRate = cursor.getInt(10));
    program.playUrls.lowBitrate.bitrate = (program.playUrls.highBitrate.bitrate = cursor.getInt(11));
    program.playUrls.lowBitrate.stereo = (program.playUrls.highBitrate.stereo = (cursor.getInt(12) == 1));
    program.playUrls.lowBitrate.size = (program.playUrls.highBitrate.size = cursor.getInt(13));
  }

  /**
   * Several rows may share a program_id; sorting by _id ascending returns the oldest one, or null
   * when none match.
   */
  public final Upload getUploadByProgramId(long programId)
  {
    Cursor cursor = this.database.query("uploads", null, "program_id = " + programId, "_id");
    try
    {
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          Upload u = new Upload();
          readUploadFromCursor(u, cursor);
          return u;
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * A Program comes back only when the _id belongs to the session user or jockey 0 and the status
   * is not 32; otherwise the result is null.
   */
  public final Program getCurrentUserUpload(long id)
  {
    Program result = null;
    long userId = AppComponents.getStorage().sessionStorage.getUid();
    Cursor cursor = this.database.query("uploads", null, "(jockey = " + userId + " OR jockey = 0) AND _id = " + id + " and upload_status != " + 32, "_id DESC ");
    try
    {
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          Program program = new Program();
          program.playUrls = new PlayUrls();
          readUploadItemFromCursor(program, cursor);
          cursor.close();
          return program;
        }
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Writes each id followed by a comma, e.g. [5, 7] gives "5,7,". Null or empty gives "", which
   * readUploadFromCursor reads back as an empty list.
   */
  private static String joinAlbumIds(List<Long> albumIds)
  {
    String result = "";
    if ((albumIds != null) && (!albumIds.isEmpty()))
    {
      StringBuilder sb = new StringBuilder();
      int size = albumIds.size();
      for (int i = 0; i < size; i++)
      {
        sb.append(albumIds.get(i)).append(",");
      }
      result = sb.toString();
    }
    return result;
  }

  /**
   * Both callers pass a row _id here, even though the parameter is named programId. This does
   * nothing when sync is disabled.
   */
  public static void deleteUploadRemote(long programId)
  {
    if (AppComponents.getSyncManager().enabled)
    {
      AppComponents.getSyncManager().uploadSync.remove(programId);
    }
  }

  /**
   * Schema for the uploads table. Fresh installs get all columns at once, and onUpgrade adds later
   * columns to older tables.
   */
  public static final class UploadTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "uploads";
    }

    @Override
    public final String[] getCreateStatements()
    {
      // Column order matters: readUploadItemFromCursor reads by position. Columns that onUpgrade
      // appends land in the same order as here.
      return new String[] { "CREATE TABLE IF NOT EXISTS " + "uploads" + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "program_id" + " INT, " + "radio_id" + " INT, " + "name" + " TEXT, " + "jockey" + " INT, " + "duration" + " INT, " + "last_modify_time" + " INT8, " + "create_time" + " INT, " + "file" + " TEXT, " + "formate" + " TEXT, " + "samplerate" + " INT, " + "bitrate" + " INT, " + "stereo" + " INT, " + "size" + " INT, " + "current_size" + " INT, " + "upload_status" + " INT, " + "upload_path" + " TEXT, " + "time_out" + " INT8, " + "album_ids" + " TEXT, " + "program_text" + " TEXT," + "content" + " TEXT, " + "is_contribution" + " INT, " + "program_image_uri" + " TEXT, "+ "label" +" TEXT)" };
    }

    // Cases fall through so every later migration step is applied as well.
    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
      // Each group runs only when newVersion passes its threshold. For example, old 10 to new 23
      // starts at case 10, adds album_ids, then the program_text group, then label, and skips
      // time_out, which version 10 already has. An oldVersion outside 1 to 22 changes nothing.
      switch (oldVersion)
      {
      case 1:
      case 2:
      case 3:
      case 4:
        if (newVersion > 4)
        {
          db.execSQL("ALTER TABLE uploads ADD COLUMN time_out INT8");
        }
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
        if (newVersion > 14)
        {
          db.execSQL("ALTER TABLE uploads ADD COLUMN album_ids TEXT");
        }
      case 15:
      case 16:
      case 17:
        if (newVersion > 17)
        {
          db.execSQL("ALTER TABLE uploads ADD COLUMN program_text TEXT");
          db.execSQL("ALTER TABLE uploads ADD COLUMN content TEXT");
          db.execSQL("ALTER TABLE uploads ADD COLUMN is_contribution INT");
          db.execSQL("ALTER TABLE uploads ADD COLUMN program_image_uri TEXT");
          // Existing rows get is_contribution 0 instead of null.
          db.execSQL("UPDATE uploads SET  is_contribution = " + 0);
          // Rows with no bytes uploaded are set to status 0, which getPlayableUploads then leaves
          // out.
          db.execSQL("UPDATE uploads SET  upload_status = " + 0 + " WHERE current_size = 0");
        }
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
          if (newVersion > 22) 
              db.execSQL("ALTER TABLE uploads ADD COLUMN label TEXT");
      }
    }
  }

  /**
   * Notified through UploadListenerNotifier posts from notifyListeners after writes change rows.
   */
  public static abstract interface UploadListener
  {
    public abstract void onUploadChanged();
  }
}
