/*
 * Starts the app from EntryPointActivity with a sub-app data file whose config row 1003 is "0". It
 * checks which check-list template opens, what its covers and tiles do, and how the play page
 * steps between radios. launch() writes the JSON data file and follows the first two started
 * activities. The tests then run the main looper 2 s forward so the splash can start the home. The
 * start, await and layout helpers come from SubAppTest, so every screen lands in its static list,
 * which close() empties after each test. bindPlayer() connects a MediaPlayerService to the app
 * player's connection before anything is played.
 */
package com.dorvinia.lizhifm.subapp;

import static com.dorvinia.lizhifm.subapp.SubAppTest.await;
import static com.dorvinia.lizhifm.subapp.SubAppTest.layout;
import static com.dorvinia.lizhifm.subapp.SubAppTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.audioengine.MediaPlayerService;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckListTemplate1Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckListTemplate2Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckPlayControlTemplate8Activity;
import com.dorvinia.lizhifm.subApp.util.SubAppStartup;

import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sub app from the launcher, selected by its data file alone (README), with its switch row off:
 * the sub splash reads the point balance back and opens a check-list template home (1 for up to 20
 * radios, else 2), whose radios are named from the server and played; the play page's next and
 * previous move through the radios' programs.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAppStartTest {

  @Test
  public void switchedOffStartsTheCheckListWithThePointsKept() throws Exception {
    // The balance a former start kept.
    AppContextHolder.getSharedPreferences().edit().putInt("sub_current_point", 30).commit();
    // The in-memory balance is zeroed, so the 30 shown later can only come from the preference the
    // splash reads back.
    AppComponents.currentPoint = 0;
    // Three radios, which is at most 20, so Template1 is expected.
    Activity splash = launch("{\"config\": {\"1003\": \"0\"}, \"radios\": [1001, 1002, 1003]}");
    // Two seconds of looper time let the splash's delayed start run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    final Activity home = start(shadowOf(splash).getNextStartedActivity());
    assertTrue(home instanceof SubCheckListTemplate1Activity);
    // Back on the home shows the gain-point dialog, formatted with the balance, here 30.
    home.onBackPressed();
    assertEquals(home.getString(R.string.sub_gain_point_dialog_message, 30),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    // A cover plays its radio, whose programs came from the server, on its named play page.
    await(new Callable<Boolean>() {
      public Boolean call() {
        // Radio 1002's programs must be stored before its cover is clicked.
        return !AppComponents.getStorage().radioStorage.getRadioPrograms(1002, false).isEmpty();
      }
    });
    bindPlayer();
    // img2 in the header is the second cover. The asserts below tie it to radio 1002.
    home.findViewById(R.id.check_list_header).findViewById(R.id.img2).performClick();
    Activity page = start(shadowOf(home).getNextStartedActivity());
    assertEquals(name(1002), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
    // The play page names the radio, and the player's playlist is that radio.
    assertEquals(1002, PlayerManager.getPlaylist().getId());
  }

  @Test
  public void moreThanTwentyRadiosStartThePagedCheckListWhosePlayPageMovesThroughThem() throws Exception {
    // 3 radios plus 5001 to 5018 (18 ids) makes 21, one over 20, so Template2 is expected.
    StringBuilder radios = new StringBuilder("1001, 1002, 1003");
    for (long id = 5001; id <= 5018; id++) {
      radios.append(", ").append(id);
    }
    Activity splash = launch("{\"config\": {\"1003\": \"0\"}, \"radios\": [" + radios + "]}");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    final Activity home = start(shadowOf(splash).getNextStartedActivity());
    assertTrue(home instanceof SubCheckListTemplate2Activity);
    // The tiles are named when the server answers (op 54).
    await(new Callable<Boolean>() {
      public Boolean call() {
        // findViewById returns the first tile's name view, which should belong to radio 1001 once
        // the names arrive.
        TextView tile = (TextView) home.findViewById(R.id.txt_radio_name);
        return tile != null && name(1001).equals(tile.getText().toString());
      }
    });
    // The tile of radio 1002 opens its page, where its first program is played.
    ArrayList<View> found = new ArrayList<>();
    home.getWindow().getDecorView().findViewsWithText(found, name(1002), View.FIND_VIEWS_WITH_TEXT);
    View tile = found.get(0);
    // Climbs from the name text to the ancestor tagged tag_second, which is the clickable tile.
    // The text must sit inside such a tile.
    while (tile.getTag(R.id.tag_second) == null) {
      tile = (View) tile.getParent();
    }
    tile.performClick();
    final Activity radioPage = start(shadowOf(home).getNextStartedActivity());
    await(new Callable<Boolean>() {
      public Boolean call() {
        // The window is laid out first, since a ListView makes no child rows until it is laid out.
        ListView programs = (ListView) layout(radioPage).findViewById(R.id.list_view);
        return programs.getChildCount() > 0;
      }
    });
    // The player gets its service before the first program row is clicked.
    bindPlayer();
    ((ListView) radioPage.findViewById(R.id.list_view)).getChildAt(0).performClick();
    radioPage.findViewById(R.id.sub_play_progress_view).performClick();
    Activity page = start(shadowOf(radioPage).getNextStartedActivity());
    // The page asks for the other radios' programs; next and previous play the neighbours'.
    await(new Callable<Boolean>() {
      public Boolean call() {
        return !AppComponents.getStorage().radioStorage.getRadioPrograms(1001, false).isEmpty()
            && !AppComponents.getStorage().radioStorage.getRadioPrograms(1003, false).isEmpty();
      }
    });
    TextView title = (TextView) page.findViewById(R.id.txt_title);
    // From radio 1002, next goes to 1003, then previous goes back to 1002, then previous goes to
    // 1001. Each step is checked on both the playlist and the title.
    for (long radio : new long[] {1003, 1002, 1001}) {
      page.findViewById(radio == 1003 ? R.id.play_next : R.id.play_pre).performClick();
      // Runs the work the click posted before the checks.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(radio, PlayerManager.getPlaylist().getId());
      assertEquals(name(radio), title.getText().toString());
    }
  }

  private static String name(long radio) {
    // Names come from the server state, so the expected titles follow whatever it holds for that
    // id.
    return TestRadioApplication.server.state.radios.get(radio).getName();
  }

  /** The sub app's data file is put in place, and the launcher is started: the screen it opens. */
  private static Activity launch(String data) throws Exception {
    // The data file's folder may not exist yet.
    SubAppStartup.dataFile.getParentFile().mkdirs();
    try (FileWriter out = new FileWriter(SubAppStartup.dataFile)) {
      out.write(data);
    }
    // The entry activity is built first; the screen it starts is the one returned.
    Activity entry = start(new Intent(RuntimeEnvironment.getApplication(), EntryPointActivity.class));
    return start(shadowOf(entry).getNextStartedActivity());
  }

  private static void bindPlayer() {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric builds the service, and its binder is handed to the player's connection
    // directly.
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    AppComponents.getPlayer().serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        service.onBind(new Intent(app, MediaPlayerService.class)));
  }

  /** The screens go with their listeners, and the data file with the sub app. */
  @After
  public void close() {
    // screens is static, so a new SubAppTest instance can close the screens built here. It also
    // deletes the data file and download 2002.
    new SubAppTest().closeScreens();
  }
}
