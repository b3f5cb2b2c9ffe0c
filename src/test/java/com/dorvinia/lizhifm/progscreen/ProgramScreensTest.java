/*
 * Opens the program page from a type 14 page action, and the player from a finished download. Both
 * are driven through the stub server, the app storage and the PlayerManager singleton. await polls
 * a condition while idling the main looper, and text reads a TextView by id. The download test
 * binds MediaPlayerService to the player proxy by hand, stores two programs with their downloads,
 * and removes the downloads at the end.
 */
package com.dorvinia.lizhifm.progscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.dorvinia.lizhifm.*;
import com.dorvinia.lizhifm.activities.fm.*;
import com.dorvinia.lizhifm.activities.fm.fragment.DownloadListFragment;
import com.dorvinia.lizhifm.activities.player.FMPlayerActivity;
import com.dorvinia.lizhifm.audioengine.*;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.*;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.util.storage.AppStorage;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The program page, opened by a page action; the player, opened by playing a download. */
@RunWith(RobolectricTestRunner.class)
public class ProgramScreensTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final AppStorage store = AppComponents.getStorage();
  /**
   * The server state is shared with every test in the process, so entries added here stay for
   * later tests.
   */
  private final stubserver.ServerState server = TestRadioApplication.server.state;

  static void await(Callable<Boolean> condition) throws Exception {
    // Up to 500 tries 20 ms apart, about ten seconds, draining the main looper each round so
    // results posted from worker threads reach the views.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void actionOpensTheFetchedProgramWithCommentsAndPlaysIt() throws Exception {
    // The action carries radioId 1003 in extraData, which a type 14 action needs for start to
    // succeed.
    Action action = Action.parse(new JSONObject("{\"type\":14,\"id\":2201,\"extraData\":{\"radioId\":1003}}"), "");
    // Program 2201 reuses program 2001's comments on the server, so the page has two to show.
    server.programComments.put(2201L, server.programComments.get(2001L));
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    assertTrue(action.start(home, ""));
    Intent started = shadowOf(home).getNextStartedActivity();
    Activity page = Robolectric.buildActivity(ProgramInfoActivity.class, started).setup().get();
    await(() -> "相声小段".equals(text(page, R.id.program_info_name)));
    assertEquals("开心一刻", text(page, R.id.program_info_radio));
    // The expected text is built through the string resource, so only the 15:00 part depends on
    // the program data.
    assertEquals(page.getString(R.string.program_info_duration, "15:00"), text(page, R.id.program_info_duration));
    // The empty view goes GONE once the comments have loaded, and the list must then hold exactly
    // two rows.
    await(() -> page.findViewById(R.id.program_comment_list_empty).getVisibility() == View.GONE);
    assertEquals(2, ((ViewGroup) page.findViewById(R.id.program_comment_list)).getChildCount());
    page.findViewById(R.id.program_info_play).performClick();
    assertEquals(2201, PlayerManager.getInstance().getPlayingProgramId());
  }

  @Test
  public void playingADownloadOpensThePlayer() throws Exception {
    // Every media source reports 60000 ms, so the empty temporary files can be prepared and
    // played.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    PlayerServiceProxy player = AppComponents.getPlayer();
    // The service is built by Robolectric and its binder is handed straight to the proxy's
    // connection, standing in for a real bind.
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    player.serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        service.onBind(new Intent(app, MediaPlayerService.class)));
    // Radio 1002 is copied from the server state into local storage, so the downloads below have a
    // known radio.
    store.radioStorage.saveRadioInfo(server.radios.get(1002L));
    // Two programs of radio 1002, 2101 and 2102. createTime subtracts the id, so 2101 is newer by
    // one millisecond.
    for (long id = 2101; id <= 2102; id++) {
      Program program = new Program();
      program.id = id;
      program.radioId = 1002;
      store.programStorage.saveProgram(program);
      Download download = new Download();
      download.init(program, 0);
      download.status = 8;
      download.createTime = System.currentTimeMillis() - id;
      // Each download gets a real empty file, so its path exists.
      download.filePath = File.createTempFile("p" + id, ".mp3").getPath();
      store.downloadStorage.add(download);
    }
    MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class,
        MyDownloadActivity.createIntent(app, MyDownloadActivity.PAGE_PROGRAMS)).setup().get();
    ListView rows = ((DownloadListFragment) downloads.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_layout)).listView;
    // Adapter positions count header views, so the first program row is at index h.
    int h = rows.getHeaderViewsCount();
    rows.performItemClick(rows.getAdapter().getView(h, null, rows), h, 0);
    Intent started = shadowOf(downloads).getNextStartedActivity();
    assertEquals(FMPlayerActivity.class.getName(), started.getComponent().getClassName());
    Activity p = Robolectric.buildActivity(FMPlayerActivity.class, started).setup().get();
    // The player reports state 3 after the row is played. The play button then moves it to 4, and
    // next brings back 3 with a different program.
    await(() -> player.getState() == 3);
    long playing = PlayerManager.getInstance().getPlayingProgramId();
    p.findViewById(R.id.fm_player_play).performClick();
    await(() -> player.getState() == 4);
    p.findViewById(R.id.fm_player_next).performClick();
    await(() -> player.getState() == 3 && PlayerManager.getInstance().getPlayingProgramId() != playing);
    // Stopped and the downloads removed, so later tests see neither.
    player.stop(true);
    store.downloadStorage.removeDownload(2101);
    store.downloadStorage.removeDownload(2102);
  }
}
