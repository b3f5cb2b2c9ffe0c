/*
 * Checks the storage layer against a bare Application. init runs AppComponents.init so the
 * database is open, and each test writes through AppComponents.getStorage() and then reads the
 * data back. Where a result could come from an in-memory cache, the read goes through a new
 * RadioStorage, SessionStorage or AppStorage over the same database, so the values must have
 * reached the table. Some tests write raw rows with execSQL or replace to check how a storage maps
 * columns into model objects.
 */
package com.dorvinia.lizhifm.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.WeMediaAd;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The storages as the app reaches them, through AppComponents.getStorage() after the start has
 * opened the database. Rows are read back through fresh storages, so they come from the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {
  private AppStorage storage;

  @Before
  public void init() {
    // Runs before every test; the tests below depend on it having built the storages over an open
    // database.
    AppComponents.init(RuntimeEnvironment.getApplication());
    storage = AppComponents.getStorage();
  }

  @Test
  public void savesAndReadsBackARadio() {
    Radio radio = new Radio();
    radio.id = 101;
    radio.name = "Morning";
    radio.waveband = "98.1";
    radio.jockeyIds = Arrays.asList(7L);
    // jockeyIds is a list, so reading it back equal shows the list survives the round trip through
    // the row.
    storage.radioStorage.saveRadio(radio);
    // Saving again overwrites the row (replace, not a failing insert).
    radio.name = "Evening";
    storage.radioStorage.saveRadio(radio);

    // A new RadioStorage on the same database has no cached radio, so this read must come from the
    // table.
    Radio read = new RadioStorage(storage.database).getRadio(101);
    assertEquals("Evening", read.name);
    assertEquals("98.1", read.waveband);
    assertEquals(Arrays.asList(7L), read.jockeyIds);
  }

  @Test
  public void addsAndListsFavoritesNewestFirst() {
    // Two favourites under key 5, saved as 201 and then 202. Deleting 999, which was never saved,
    // changes neither the list nor the count.
    storage.favoriteStorage.saveFavorite(5, 201, 0, false);
    storage.favoriteStorage.saveFavorite(5, 202, 0, false);
    storage.favoriteStorage.deleteFavorite(5, 999);

    // Newest first puts 202 before 201, and the count agrees with the list.
    assertEquals(Arrays.asList(202L, 201L), storage.favoriteStorage.getRadioIds(5));
    assertEquals(2, storage.favoriteStorage.countFavorites(5));
  }

  @Test
  public void keepsTypedSessionValuesPerUser() {
    // Values are kept per uid, so the uid is set before any write.
    storage.sessionStorage.setUid(11);
    storage.sessionStorage.putValue(2, "Ann");
    // A value too large for an int checks that key 37 comes back as a Long.
    storage.sessionStorage.putValue(37, 123456789012L);

    // The new SessionStorage starts with no uid of its own, so its uid is set before reading.
    SessionStorage fresh = new SessionStorage(storage.database);
    fresh.setUid(11);
    assertEquals("Ann", fresh.get(2));
    assertEquals(Long.valueOf(123456789012L), fresh.get(37));
    // Storing null deletes the value.
    fresh.putValue(2, null);
    assertNull(fresh.get(2));
    // Another user's values are read once the cached ones are dropped.
    fresh.reset();
    fresh.setUid(12);
    // Key 37 was written for uid 11 only, so uid 12 reads null.
    assertNull(fresh.get(37));
  }

  @Test
  public void takesUpTheLastLoginAtStart() {
    Application app = RuntimeEnvironment.getApplication();
    AppStorage first = new AppStorage(app);
    first.sessionStorage.setUid(21);
    first.sessionStorage.putValue(16, 1);

    // A new AppStorage over the same application reports uid 21, so building it picks up the
    // session last written.
    assertEquals(21, new AppStorage(app).sessionStorage.getUid());
  }

  @Test
  public void allowsOneTransactionAtATime() {
    // beginTransaction returns a ticket. While a transaction is open, a second call returns -1
    // instead of nesting.
    int ticket = storage.database.beginTransaction();
    assertEquals(-1, storage.database.beginTransaction());
    // The same ticket goes to setTransactionSuccessful and endTransaction. Once it has ended, a
    // new transaction gets a ticket other than -1.
    storage.database.setTransactionSuccessful(ticket);
    storage.database.endTransaction(ticket);
    int next = storage.database.beginTransaction();
    assertTrue(next != -1);
    storage.database.endTransaction(next);
  }

  @Test
  public void readsAnUploadAsAProgramByColumn() {
    storage.sessionStorage.setUid(31);
    // The raw row uses the table's column names. last_modify_time differs from create_time, so the
    // assert on createTime shows it is read from create_time.
    storage.database.execSQL("INSERT INTO uploads (_id, jockey, name, duration, last_modify_time, create_time, formate,"
        + " samplerate, bitrate, stereo, size, upload_status, upload_path) VALUES (41, 31, 'Draft', 60, 999999999,"
        + " 1700000000, 'mp3', 44100, 64, 1, 2048, 1, '/sdcard/a.mp3')");

    // Read while uid 31 is set, which matches the row's jockey column.
    Program program = storage.uploadStorage.getCurrentUserUpload(41);
    assertEquals(1700000000, program.createTime);
    // The one row fills both bitrate entries: format and size are checked on the high one; sample
    // rate, bitrate and stereo (stored as 1, read as true) on the low one.
    assertEquals("mp3", program.playUrls.highBitrate.format);
    assertEquals(44100, program.playUrls.lowBitrate.sampleRate);
    assertEquals(64, program.playUrls.lowBitrate.bitrate);
    assertTrue(program.playUrls.lowBitrate.stereo);
    assertEquals(2048, program.playUrls.highBitrate.size);
  }

  @Test
  public void readsAMediaAdsOriginalCover() {
    // The img_t_* columns fill the thumb and the img_o_* columns the original cover, as the
    // asserts below show.
    ContentValues values = new ContentValues();
    values.put("id", 1);
    values.put("img_t_f", "t.png");
    values.put("img_t_h", 10);
    values.put("img_o_f", "o.png");
    values.put("img_o_w", 300);
    values.put("img_o_h", 200);
    values.put("type", 1);
    values.put("ref_id", 51);
    // replace writes the row, or overwrites an existing one, without going through the DAO.
    storage.database.replace("we_media_ad", null, values);

    WeMediaAd ad = storage.mediaAdDao.getWeMediaAdByRefId(51);
    assertEquals("o.png", ad.cover.original.file);
    assertEquals(200, ad.cover.original.height);
    assertEquals(10, ad.cover.thumb.height);
  }

  @Test
  public void listsAGroupsProgramsByTheirTime() {
    storage.programStorage.saveProgram(program(61, 100));
    storage.programStorage.saveProgram(program(62, 300));
    storage.groupListStorage.addSubscribeUpdateProgram(71, 61, false);
    storage.groupListStorage.addSubscribeUpdateProgram(71, 62, false);
    // The same program is added a second time for group 71; the sorted list still holds it only
    // once.
    storage.groupListStorage.addSubscribeUpdateProgram(71, 62, false);

    // Sorted by the programs' createTime, descending: 300 comes before 100, so 62 comes before 61.
    List<Long> ids = storage.groupListStorage.getProgramIdsSorted(71, "createTime DESC");
    assertEquals(Arrays.asList(62L, 61L), ids);
  }

  /**
   * Only id and createTime are set; every other field keeps its default.
   */
  private static Program program(long id, int createTime) {
    Program program = new Program();
    program.id = id;
    program.createTime = createTime;
    return program;
  }
}
