/*
 * Keeps radios in the radios table and in an in-memory map keyed by radio id. Each radio is read
 * and written together with its tag pairs, through the radio tag storage, and its label. getRadio
 * fills the map on a database hit. The save paths for server messages look in the map first, then
 * the table, and only then create a fresh radio, so updates land on one shared instance before
 * saveRadio writes it back. Batch saves wrap the per-radio saves in one transaction, and
 * RadioTable declares the table and its stepwise column upgrades.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.RadioLabel;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.info.ModelProtos.RadioPbMessage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.storage.BaseStorage;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class RadioStorage extends BaseStorage
{
  public DatabaseManager database;
  /**
   * Radios by id. getRadio returns these instances directly, so callers and the save paths all
   * share and change the same object.
   */
  public ConcurrentHashMap<Long, Radio> radioCache;

  public RadioStorage(DatabaseManager database)
  {
    this.radioCache = new ConcurrentHashMap();
    this.database = database;
  }

  public final Radio getRadio(long radioId)
  {
    // Id 0 means no radio and is never looked up or cached.
    if (0L == radioId)
    {
      return null;
    }
    Radio radio = this.radioCache.get(Long.valueOf(radioId));
    if (radio != null)
      return radio;
    radio = new Radio();
    Cursor cursor = this.database.query("radios", null, "id = " + radioId, null);
    try
    {
      // If no row exists for the id, the method returns null and caches nothing.
      if (!cursor.moveToFirst())
        return null;
      radio.id = cursor.getLong(cursor.getColumnIndex("id"));
      radio.name = cursor.getString(cursor.getColumnIndex("name"));
      radio.intro = cursor.getString(cursor.getColumnIndex("intro"));
      radio.waveband = cursor.getString(cursor.getColumnIndex("waveband"));
      radio.cover = new Cover();
      radio.cover.thumb.file = cursor.getString(cursor.getColumnIndex("cover_t_file"));
      radio.cover.thumb.width = cursor.getInt(cursor.getColumnIndex("cover_t_w"));
      radio.cover.thumb.height = cursor.getInt(cursor.getColumnIndex("cover_t_h"));
      radio.cover.original.file = cursor.getString(cursor.getColumnIndex("cover_o_file"));
      radio.cover.original.width = cursor.getInt(cursor.getColumnIndex("cover_o_w"));
      radio.cover.original.height = cursor.getInt(cursor.getColumnIndex("cover_o_h"));
      // The jockeys column holds a single id, so the list always gets exactly one element.
      // saveRadio stores 0 for an empty jockey list, so such a radio comes back as a list holding
      // just 0.
      radio.jockeyIds = new ArrayList();
      radio.jockeyIds.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("jockeys"))));
      radio.listeners = cursor.getInt(cursor.getColumnIndex("listeners"));
      radio.programs = cursor.getInt(cursor.getColumnIndex("programs"));
      radio.playCount = cursor.getLong(cursor.getColumnIndex("playCount"));
      radio.albums = cursor.getInt(cursor.getColumnIndex("albums"));
      radio.radioStamp = cursor.getInt(cursor.getColumnIndex("radio_stamp"));
      radio.programStamp = cursor.getInt(cursor.getColumnIndex("program_stamp"));
      radio.flag = cursor.getInt(cursor.getColumnIndex("flag"));
      radio.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
      // Tags and label are loaded from their own storages, so the radio reflects whatever those
      // hold when it is first read.
      radio.tags = AppComponents.getStorage().radioTagStorage.getTags(radio.id);
      radio.label = AppComponents.getStorage().labelDao.getLabel(cursor.getLong(cursor.getColumnIndex("label_id")));
      radio.comments = cursor.getInt(cursor.getColumnIndex("comments"));
      radio.platId = cursor.getInt(cursor.getColumnIndex("plat_id"));
      // The radio is cached only after every column has been read. An IllegalStateException from
      // the cursor returns null below without caching anything.
      this.radioCache.put(Long.valueOf(radio.id), radio);
      return radio;
    }
    catch (IllegalStateException e)
    {
      Logger.logException(e);
      return null;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public final List<Long> getPlatRadioIds(int offset, int limit)
  {
    ArrayList ids = new ArrayList();
    // Only rows with a positive plat_id are returned, in ascending plat_id order and paged. For
    // example, offset 20 with limit 10 yields the 21st to 30th such ids.
    String sql = "SELECT *  FROM radios WHERE plat_id > 0 Order by plat_id ASC LIMIT " + String.valueOf(limit) + "  OFFSET " + String.valueOf(offset);
    Cursor cursor = this.database.rawQuery(sql, (String[])null);
    if (cursor != null)
    {
      try
      {
        // A failure mid-read is logged, and the ids gathered so far are still returned.
        while (cursor.moveToNext())
          ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("id"))));
      }
      catch (Exception e)
      {
        Logger.logException(e);
      }
      finally
      {
        cursor.close();
      }
    }
    return ids;
  }

  /**
   * The radio's programs from the programs table, the newest first (the oldest first when
   * reverse).
   */
  public final List<Program> getRadioPrograms(long radioId, boolean reverse)
  {
    List<Program> programs = new ArrayList<Program>();
    Cursor cursor = this.database.rawQuery("SELECT id FROM programs WHERE radio_id = ? ORDER BY createTime "
        + (reverse ? "ASC" : "DESC"), new String[] { String.valueOf(radioId) });
    try
    {
      // Each id is resolved through the program storage. Ids it cannot load are skipped, so the
      // list can be shorter than the row count.
      while (cursor.moveToNext())
      {
        Program program = AppComponents.getStorage().programStorage.getProgram(cursor.getLong(0));
        if (program != null)
          programs.add(program);
      }
    }
    finally
    {
      cursor.close();
    }
    return programs;
  }

  /**
   * Returns -1 for a null radio, otherwise whatever replace returns for the radios row.
   */
  public final long saveRadio(Radio radio)
  {
    long result;
    if (radio == null)
    {
      result = -1L;
    }
    else
    {
      ContentValues values = new ContentValues();
      values.put("id", Long.valueOf(radio.id));
      values.put("name", radio.name);
      values.put("intro", radio.intro);
      values.put("waveband", radio.waveband);
      values.put("shareUrl", radio.shareUrl);
      // Cover columns are set only for the cover parts that are present. Absent parts leave those
      // columns out of the values.
      if (radio.cover != null)
      {
        if (radio.cover.thumb != null)
        {
          values.put("cover_t_file", radio.cover.thumb.file);
          values.put("cover_t_w", Integer.valueOf(radio.cover.thumb.width));
          values.put("cover_t_h", Integer.valueOf(radio.cover.thumb.height));
        }
        if (radio.cover.original != null)
        {
          values.put("cover_o_file", radio.cover.original.file);
          values.put("cover_o_w", Integer.valueOf(radio.cover.original.width));
          values.put("cover_o_h", Integer.valueOf(radio.cover.original.height));
        }
      }
      // Only the first jockey id is stored: [7, 9] writes 7, an empty list writes 0, and a null
      // list leaves the column out.
      if (radio.jockeyIds != null)
        values.put("jockeys", Long.valueOf(0L < radio.jockeyIds.size() ? radio.jockeyIds.get(0).longValue() : 0L));
      values.put("listeners", Integer.valueOf(radio.listeners));
      values.put("programs", Integer.valueOf(radio.programs));
      values.put("playCount", Long.valueOf(radio.playCount));
      values.put("albums", Integer.valueOf(radio.albums));
      values.put("radio_stamp", Integer.valueOf(radio.radioStamp));
      values.put("program_stamp", Integer.valueOf(radio.programStamp));
      values.put("flag", Integer.valueOf(radio.flag));
      values.put("comments", Integer.valueOf(radio.comments));
      if (radio.label != null)
        values.put("label_id", Long.valueOf(radio.label.id));
      // plat_id is written only when it is positive. A value of 0 or below leaves it out of the
      // values.
      if (radio.platId > 0)
        values.put("plat_id", Integer.valueOf(radio.platId));
      // Tags are saved before the radio row. A null tag list leaves the stored tag pairs
      // untouched, because saveRadioTags returns early.
      AppComponents.getStorage().radioTagStorage.saveRadioTags(radio.id, radio.tags);
      LabelStorage labelStorage = AppComponents.getStorage().labelDao;
      RadioLabel label = radio.label;
      // The label is also written as a label_info row through the label storage's own database
      // handle, next to the label_id kept in the radio row.
      if (label != null)
      {
        ContentValues labelValues = new ContentValues();
        labelValues.put("id", Long.valueOf(label.id));
        labelValues.put("name", label.name);
        labelValues.put("rank", Integer.valueOf(label.rank));
        labelValues.put("class_id", Long.valueOf(label.classId));
        if (label.cover != null && label.cover.original != null)
        {
          String file = label.cover.original.file;
          // An empty cover file name is left out rather than stored.
          if (!TextFormatUtils.isEmptyText(file))
            labelValues.put("o_file", file);
        }
        if (label.cover != null && label.cover.thumb != null)
        {
          String file = label.cover.thumb.file;
          if (!TextFormatUtils.isEmptyText(file))
            labelValues.put("t_file", file);
        }
        labelStorage.database.replace("label_info", null, labelValues);
      }
      // The radios row is written last, after its tag pairs and label row.
      result = this.database.replace("radios", null, values);
    }
    return result;
  }

  public final long saveRadioInfo(RadioPbMessage message)
  {
    // Lookup order is the cache, then the table through getRadio (which caches a hit), and only
    // then a new radio registered in the cache. Either way, updateFrom changes the cached
    // instance.
    Radio radio = this.radioCache.get(Long.valueOf(message.id));
    if (radio == null)
    {
      radio = getRadio(message.id);
      if (radio == null)
      {
        radio = new Radio();
        this.radioCache.put(Long.valueOf(message.id), radio);
      }
    }
    radio.updateFrom(message);
    return saveRadio(radio);
  }

  public final long saveRadioWithStamp(RadioPbMessage message)
  {
    Radio radio = this.radioCache.get(Long.valueOf(message.id));
    if (radio == null)
    {
      radio = getRadio(message.id);
      if (radio == null)
      {
        radio = new Radio();
        this.radioCache.put(Long.valueOf(message.id), radio);
      }
    }
    radio.updateFrom(message);
    // radioStamp is copied from the message explicitly here, on top of whatever updateFrom sets,
    // before the save.
    radio.radioStamp = message.radioStamp;
    return saveRadio(radio);
  }

  public final void saveRadios(List<RadioPbMessage> messages)
  {
    // All saves share one transaction. It is marked successful only if every save returns without
    // throwing, and endTransaction runs in finally either way, with the token from
    // beginTransaction.
    int i = this.database.beginTransaction();
    try {
    Iterator<RadioPbMessage> iterator = messages.iterator();
    while (iterator.hasNext())
      saveRadioInfo(iterator.next());
    this.database.setTransactionSuccessful(i);
    } finally {
      this.database.endTransaction(i);
    }
  }

  public final boolean isSimilarityExpired(long radioId)
  {
    boolean expired = true;
    Cursor cursor = this.database.query("radios", null, "id = " + radioId, null);
    if (cursor != null)
      try
      {
        // A missing row counts as expired.
        if (cursor.getCount() != 0)
        {
          cursor.moveToFirst();
          int i = cursor.getInt(cursor.getColumnIndex("similarity_stamp"));
          // similarity_stamp is in seconds, and the radio is fresh while the stamp is under a day
          // (86,400,000 ms) old. A stamp set one hour ago gives 3,600,000 ms, so the result is
          // false.
          if (System.currentTimeMillis() - i * 1000L < 86400000L)
            expired = false;
        }
      }
      catch (Exception e)
      {
        // A read error reports not expired, unlike a missing row, which reports expired.
        Logger.logException(e);
        expired = false;
      }
      finally
      {
        cursor.close();
      }
    return expired;
  }

  public final void replacePlatRadios(List<Long> radioIds)
  {
    // Whole radio rows with plat_id 1 are deleted, not just their flag, before the new set is
    // written.
    this.database.delete("radios", "plat_id = 1");
    ArrayList radios = new ArrayList();
    for (int i = 0; i < radioIds.size(); i++)
    {
      // Each replacement carries only its id and plat_id 1; every other field is whatever a new
      // Radio holds. Its null tags and label leave tag pairs and label rows as they are.
      Radio radio = new Radio();
      radio.id = radioIds.get(i).longValue();
      radio.platId = 1;
      radios.add(radio);
    }
    saveRadioModels(radios);
    // Listeners are notified only after the whole batch has been saved.
    AppComponents.getNotificationCenter().postNotification("sub_radio_ids_backs", null);
  }

  public final void saveRadioModels(List<Radio> radios)
  {
    int i = this.database.beginTransaction();
    try {
    for (int j = 0; j < radios.size(); j++)
      saveRadio(radios.get(j));
    this.database.setTransactionSuccessful(i);
    } finally {
      this.database.endTransaction(i);
    }
  }

  public static final class RadioTable
    implements TableSchema
  {
    @Override
    public final String getTableName()
    {
      return "radios";
    }

    @Override
    public final String[] getCreateStatements()
    {
      String[] statements = new String[1];
      // similarity_stamp is read by isSimilarityExpired, but saveRadio never puts a value for it.
      statements[0] = "CREATE TABLE IF NOT EXISTS radios ( id INTEGER PRIMARY KEY, name TEXT, intro TEXT , waveband TEXT ,cover_t_file TEXT ,cover_t_w INT ,cover_t_h INT,cover_o_file TEXT ,cover_o_w INT ,cover_o_h INT , jockeys INT ,listeners INT,programs INT,radio_stamp INT,albums INT,program_stamp INT,quality TEXT,flag INT,plat_id INT,musician TEXT,shareUrl TEXT, similarity_stamp INT, comments INT, label_id INT, playCount INT8)";
      return statements;
    }

    @Override
    public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion)
    {
      // Cases fall through, so starting at oldVersion every later step runs, each guarded by
      // newVersion. For example, 16 to 25 adds musician, shareUrl, similarity_stamp, playCount,
      // comments and label_id. An oldVersion outside 1 to 24 changes nothing.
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
        if (newVersion > 8)
          db.execSQL("ALTER TABLE radios ADD COLUMN quality TEXT");
      case 9:
        if (newVersion > 9)
          db.execSQL("UPDATE radios SET radio_stamp = 0");
      case 10:
        if (newVersion > 10)
        {
          db.execSQL("ALTER TABLE radios ADD COLUMN flag INT");
          db.execSQL("UPDATE radios SET radio_stamp = 0");
        }
      case 11:
      case 12:
      case 13:
      case 14:
        if (newVersion > 14)
          db.execSQL("ALTER TABLE radios ADD COLUMN albums INT");
      case 15:
      case 16:
        if (newVersion > 16)
        {
          db.execSQL("ALTER TABLE radios ADD COLUMN musician TEXT");
          db.execSQL("ALTER TABLE radios ADD COLUMN shareUrl TEXT");
          db.execSQL("ALTER TABLE radios ADD COLUMN similarity_stamp INT");
        }
      case 17:
      case 18:
      case 19:
        if (newVersion > 19)
          db.execSQL("ALTER TABLE radios ADD COLUMN playCount INT8");
      case 20:
      case 21:
      case 22:
      case 23:
        if (newVersion > 23)
          db.execSQL("ALTER TABLE radios ADD COLUMN comments INT");
      case 24:
        if (newVersion > 24)
          db.execSQL("ALTER TABLE radios ADD COLUMN label_id INTEGER");
        break;
      default:
        break;
      }
    }
  }
}
