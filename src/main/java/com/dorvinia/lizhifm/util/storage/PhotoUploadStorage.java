/*
 * Reads and writes photo upload records in the photo_uploads table through a shared
 * DatabaseManager, and declares that table's schema in the nested PhotoUploadsTable. Each finder
 * builds its WHERE clause by appending the numeric argument, gets a cursor from db.query, copies
 * the first row or every row into PhotoUpload objects with fillFromCursor, and closes the cursor
 * in a finally block. Query errors are logged and turn into null, false or an empty list. save
 * inserts a full row and stamps lastModifyTime, while update writes only some columns. The two
 * existence checks and getOriginalListStr join photo_uploads with photo_group_list on
 * photo_group_id = b._id.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.PhotoUpload;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class PhotoUploadStorage
{
  /**
   * The only state this class holds, so two instances over the same DatabaseManager see the same
   * rows.
   */
  public final DatabaseManager db;

  public PhotoUploadStorage(DatabaseManager db_)
  {
    this.db = db_;
  }

  /**
   * _id is the primary key, so at most one row matches. The result is null when the cursor is
   * null, no row matches or reading throws, and the finally block closes the cursor on the early
   * return too.
   */
  public final PhotoUpload findById(long photo_upload_id) {
    PhotoUpload photoUpload = null;
    Cursor cursor = this.db.query("photo_uploads", null, "_id = " + photo_upload_id, "_id");
    if (cursor != null)
      try {
        if (cursor.moveToFirst()) {
          photoUpload = new PhotoUpload();
          fillFromCursor(photoUpload, cursor);
          return photoUpload;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return null;
  }

  /**
   * "_id" is passed as the ordering argument, so when several uploads share the photo group, the
   * one with the lowest _id is returned.
   */
  public final PhotoUpload findByPhotoGroupId(long photo_group_id) { PhotoUpload upload = null;
    Cursor cursor = this.db.query("photo_uploads", null, "photo_group_id = " + photo_group_id, "_id");
    if (cursor != null)
      try {
        if (cursor.moveToFirst()) {
          upload = new PhotoUpload();
          fillFromCursor(upload, cursor);
          return upload;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return null;
  }

  /**
   * group_id belongs to photo_group_list, not photo_uploads, so uploads are reached through their
   * photo_group_id.
   */
  public final PhotoUpload findFirstByGroupId(long group_id)
  {
    PhotoUpload upload = null;
    // Matches photo_group_list through a subquery; with no order given, which matching upload comes
    // first is up to the database.
    Cursor cursor = db.query("photo_uploads", null, "photo_group_id IN (SELECT _id FROM photo_group_list WHERE group_id = " + group_id + ")", null);
    if (cursor != null)
      try {
        if (cursor.moveToFirst()) {
          upload = new PhotoUpload();
          fillFromCursor(upload, cursor);
          return upload;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return null;
  }

  /**
   * onUpgrade is empty, so the columns below are the same at every database version.
   */
  public static final class PhotoUploadsTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "photo_uploads";
    }

    @Override
    public final String[] getCreateStatements()
    {
      // The column is spelled "formate", and save and fillFromCursor must use the same spelling.
      return new String[] { "CREATE TABLE IF NOT EXISTS photo_uploads ( _id INTEGER PRIMARY KEY AUTOINCREMENT, upload_id INT, jockey INT, size INT, current_size INT, create_time INT, last_modify_time INT8, time_out INT8, upload_status INT, upload_path TEXT, width INT, height INT, formate TEXT, photo_group_id INT)" };
    }

    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int currentVersion)
    {
    }
  }

  /**
   * Columns are looked up by name, so this works on any cursor that has them, including joined
   * results with extra columns. width and height are not read back, so found uploads keep
   * PhotoUpload's defaults for them.
   */
  private static final void fillFromCursor(PhotoUpload upload, Cursor cursor) { upload.id = cursor.getLong(cursor.getColumnIndex("_id"));
    upload.uploadId = cursor.getLong(cursor.getColumnIndex("upload_id"));
    upload.jockey = cursor.getLong(cursor.getColumnIndex("jockey"));
    upload.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
    upload.format = cursor.getString(cursor.getColumnIndex("formate"));
    upload.size = cursor.getInt(cursor.getColumnIndex("size"));
    upload.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
    upload.lastModifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
    upload.uploadStatus = cursor.getInt(cursor.getColumnIndex("upload_status"));
    upload.uploadPath = cursor.getString(cursor.getColumnIndex("upload_path"));
    upload.timeOut = cursor.getLong(cursor.getColumnIndex("time_out"));
    upload.photoGroupId = cursor.getLong(cursor.getColumnIndex("photo_group_id"));
  }

  /**
   * Each call inserts a new row, and the AUTOINCREMENT _id returned by db.insert is written into
   * upload.id. Both branches return that insert result.
   */
  public final long save(PhotoUpload upload)
  {
    DatabaseManager db = this.db;
    ContentValues values = new ContentValues();
    values.put("upload_id", Long.valueOf(upload.uploadId));
    values.put("jockey", Long.valueOf(upload.jockey));
    values.put("create_time", Integer.valueOf(upload.createTime));
    values.put("formate", upload.format);
    values.put("size", Integer.valueOf(upload.size));
    values.put("current_size", Integer.valueOf(upload.currentSize));
    // The object is stamped before the put, so the object and the stored row hold the same
    // millisecond time.
    upload.lastModifyTime = System.currentTimeMillis();
    values.put("last_modify_time", Long.valueOf(upload.lastModifyTime));
    values.put("upload_status", Integer.valueOf(upload.uploadStatus));
    values.put("upload_path", upload.uploadPath);
    values.put("time_out", Long.valueOf(upload.timeOut));
    values.put("width", Integer.valueOf(upload.width));
    values.put("height", Integer.valueOf(upload.height));
    values.put("photo_group_id", Long.valueOf(upload.photoGroupId));
    upload.id = db.insert("photo_uploads", values);
    if (upload.id > 0L) {
      return upload.id;
    }
    return upload.id;
  }

  /**
   * Zero means "leave as is" for upload_id, current_size, upload_status and jockey, so these can't
   * be reset to 0 here. photo_group_id and time_out are always written, zero included. For
   * example, currentSize 0 and uploadStatus 4 update only upload_status, photo_group_id and
   * time_out.
   */
  public final void update(PhotoUpload upload)
  {
    ContentValues values = new ContentValues();
    if (upload.uploadId != 0L) {
      values.put("upload_id", Long.valueOf(upload.uploadId));
    }
    if (upload.currentSize != 0)
      values.put("current_size", Integer.valueOf(upload.currentSize));
    if (upload.uploadStatus != 0) {
      values.put("upload_status", Integer.valueOf(upload.uploadStatus));
    }
    if (upload.jockey != 0L) {
      values.put("jockey", Long.valueOf(upload.jockey));
    }
    values.put("photo_group_id", Long.valueOf(upload.photoGroupId));
    values.put("time_out", Long.valueOf(upload.timeOut));
    // The row is chosen by upload.id, which must be the _id set by save or a finder. An id that
    // matches no row changes nothing.
    this.db.update("photo_uploads", values, "_id = " + upload.id);
  }

  /**
   * Returns false before touching the database unless the session is logged in. Otherwise it
   * checks for rows owned by the current uid whose photo group has type 2.
   */
  public final boolean hasCurrentUserUploads() {
    SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
    long jockey = 0L;
    if (sessionStorage.isLoggedIn()) {
    	jockey = sessionStorage.getUid();
    } else {
    	return false;
    }

    // An implicit join with photo_group_list aliased as b. getCount answers whether any joined row
    // exists.
    Cursor cursor = this.db.query("photo_uploads , photo_group_list b", null, "jockey = " + jockey + " AND photo_group_id = b._id AND b.type = 2", null);
    if (cursor != null)
      try {
        if (cursor.getCount() > 0) {
          return true;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return false;
  }

  public final boolean hasGroupPhotos(long groupId)
  {
    // Same join pattern keyed by group id with type 3. group_id and type are unqualified and
    // resolve to whichever joined table has them.
    Cursor cursor = db.query("photo_uploads , photo_group_list b", null, "group_id = " + groupId + " AND photo_group_id = b._id AND type = 3", null);
    if (cursor != null)
      try {
        if (cursor.getCount() > 0) {
          return true;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return false;
  }

  /**
   * Gives original_list_str from the first joined row. It is null when the cursor is null, no row
   * matches or reading fails.
   */
  public final String getOriginalListStr(long groupId)
  {
    String ret = null;
    Cursor cursor = db.query("photo_uploads , photo_group_list b", null, "group_id = " + groupId + " AND photo_group_id = b._id AND type = 3", null);
    if (cursor != null)
      try {
        if (cursor.moveToFirst()) {
	          ret = cursor.getString(cursor.getColumnIndex("original_list_str"));
	          return ret;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return ret;
  }

  /**
   * Matches the upload_id column rather than _id. With duplicates, the lowest _id wins.
   */
  public final PhotoUpload findByUploadId(long upload_id) {
    PhotoUpload upload = null;
    Cursor cursor = this.db.query("photo_uploads", null, "upload_id = " + upload_id, "_id");
    if (cursor != null)
      try {
        if (cursor.moveToFirst()) {
          upload = new PhotoUpload();
          fillFromCursor(upload, cursor);
          return upload;
        }
      } catch (Exception e) {
        Logger.error(e);
      }
      finally
      {
        if (cursor != null) {
          cursor.close();
        }
      }
    return null;
  }

  /**
   * A userId of 0 returns an empty list without querying. Rows with upload_status 32 or 8 are left
   * out, and the rest come in _id order.
   */
  public final List<PhotoUpload> listByUserId(long userId) {
    List<PhotoUpload> result = new ArrayList<PhotoUpload>();
    if (userId != 0L) {
      Logger.debug("PhotoUploadStorage getPhotoUploads userId=%s", new Object[] { Long.valueOf(userId) });
      Cursor cursor = this.db.query("photo_uploads", null, "jockey = " + userId + " AND upload_status != 32 and upload_status != 8", "_id");
      if (cursor != null)
        try {
          // moveToNext starts before the first row, so every row is visited. If an exception stops
          // the loop, the rows already added are still returned.
          while (cursor.moveToNext()) {
        	  PhotoUpload info = new PhotoUpload();
            fillFromCursor(info, cursor);
            result.add(info);
          }
        } catch (Exception e) {
          Logger.error(e);
        }
        finally {
          if (cursor != null)
            cursor.close();
        }
    }
    return result;
  }
}
