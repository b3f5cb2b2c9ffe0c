/*
 * Drives the radio list, special and download search screens in Robolectric, and checks what each
 * shows and which activity it opens next. Most screens are reached the way the app reaches them: a
 * JSON action is parsed and started from a throwaway album activity, and the intent it asks for is
 * taken from the shadow and given to a freshly set-up activity. Data comes either from the test
 * server or from rows written straight into the app's storage, which lives on between tests.
 */
package com.dorvinia.lizhifm.fmscreens;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.fm.*;
import com.dorvinia.lizhifm.model.*;
import com.dorvinia.lizhifm.network.scene.RadioListScene;
import com.dorvinia.lizhifm.page.json.action.Action;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The radio list, special and download search screens. */
@RunWith(RobolectricTestRunner.class)
public class FmScreensTest {
  /**
   * Builds the activity with this intent and takes it through setup (create, start, resume,
   * visible). The raw Class cast lets one helper return any activity type.
   */
  private static <T> T start(Class<T> type, Intent intent) {
    return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
  }

  /**
   * Each call takes one intent off the shadow's queue of started activities, so a second call
   * returns the next one, or null when there are none.
   */
  private static Intent opened(Activity from) {
    return shadowOf(from).getNextStartedActivity();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * The album activity is only built, not set up, because it serves only as the context the action
   * starts from. The intent that start asked for is what this returns.
   */
  private static Intent action(String json) throws Exception {
    AlbumInfoActivity from = Robolectric.buildActivity(AlbumInfoActivity.class).get();
    Action.parse(new JSONObject(json), "src").start(from, "Tag");
    return opened(from);
  }

  @Test
  public void radioListShowsRadios() throws Exception {
    // An action of type 5 with id 77 opens the radio list, whose radios arrive from the server
    // asynchronously.
    FMRadioListActivity list = start(FMRadioListActivity.class, action("{\"type\":5,\"id\":77}"));
    // Polls up to 500 times, 20 ms apart (about ten seconds), running queued main-looper work each
    // time, until the scene has stored ids for list 77.
    for (int i = 0; i < 500 && RadioListScene.radioIds.get("77") == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The list holds at most ten radios: a server with 3 radios gives 3, and one with 25 gives 10.
    assertEquals(Math.min(10, TestRadioApplication.server.state.radios.size()), RadioListScene.radioIds.get("77").size());
    list.onItemClick(null, null, 0, 0);
    // Tapping position 0 must open the first stored id of list 77, passed as the long extra
    // radio_id.
    assertEquals((long) RadioListScene.radioIds.get("77").get(0), opened(list).getLongExtra("radio_id", 0));
  }

  @Test
  public void specialShowsItsRecordOrWebUrl() throws Exception {
    // The row is written directly, and replace overwrites it by key, so the later write updates
    // this same special 61.
    ContentValues values = new ContentValues();
    values.put("id", 61L);
    values.put("intor", "spring");
    AppComponents.getStorage().specialStorage.database.replace("special", null, values);
    // An action of type 4 opens the special screen; with no web URL stored, the intro shows the
    // row's text.
    FMSpecialActivity special = start(FMSpecialActivity.class, action("{\"type\":4,\"id\":61}"));
    assertEquals("spring", text(special, R.id.fm_special_intro));

    // With a web URL and flag 1 added to the same row, the screen opens a page carrying the url
    // extra and finishes itself.
    values.put("webUrl", "http://w/61");
    values.put("flag", 1);
    AppComponents.getStorage().specialStorage.database.replace("special", null, values);
    special = start(FMSpecialActivity.class, FMSpecialActivity.createIntent(special, 61, 4, "", 0));
    assertEquals("http://w/61", opened(special).getStringExtra("url"));
    assertTrue(special.isFinishing());

    // Special 62 has no row, so the intro shows the missing-special string.
    special = start(FMSpecialActivity.class, FMSpecialActivity.createIntent(special, 62, 4, "", 0));
    assertEquals(special.getString(R.string.fm_special_missing),
        text(special, R.id.fm_special_intro));
  }

  @Test
  public void downloadSearchFindsByName() {
    // Stores two downloads with status 8, named "7001 morning" and "7002 eve". Only the first
    // holds the keyword.
    for (long id = 7001; id <= 7002; id++) {
      Program program = new Program();
      program.id = id;
      program.name = id + (id == 7002 ? " eve" : " morning");
      Download d = new Download();
      d.init(program, 0);
      d.status = 8;
      AppComponents.getStorage().downloadStorage.add(d);
    }
    FMSearchActivity search = start(FMSearchActivity.class, FMSearchActivity.createIntent(
        getApplication(), "hint", 3, 0));
    ((EditText) search.findViewById(R.id.program_search_keyword)).setText("morning");
    search.findViewById(R.id.program_search_button).performClick();
    ListView list = (ListView) search.findViewById(R.id.program_search_list);
    // One of the two downloads matches. Each list item is the program's name string.
    assertEquals(1, list.getCount());
    assertEquals("7001 morning", list.getItemAtPosition(0));
  }
}
