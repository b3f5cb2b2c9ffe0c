/*
 * Drives the record screen under Robolectric. RecordController is a singleton shared by every
 * test, and the main looper's simulated clock advances the recording time. setUp grants
 * RECORD_AUDIO and makes every media source report 5000 ms before each test. field() reads private
 * members to reach the listen window and its player. await here only sleeps, so conditions that
 * need main-looper work idle inside the condition itself.
 */
package com.dorvinia.lizhifm.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.*;
import com.dorvinia.lizhifm.activities.record.*;
import com.dorvinia.lizhifm.activities.record.browser.FileBrowserActivity;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.util.AppSettings;
import com.dorvinia.lizhifm.views.RecordListenWindow;

import java.io.*;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Recording in parts, listening back, saving a draft, the time limit, the background track. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
  final RecordController recorder = RecordController.getInstance();

  @Before
  public void setUp() {
    // 5000 ms per source is where the kept recording's 00:05 comes from.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    shadowOf(context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
  }

  static Application context() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Reads a field declared on the owner's own class, not on a superclass, and casts it to whatever
   * type the caller assigns it to.
   */
  static <T> T field(Object owner, String name) throws Exception {
    java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(owner);
  }

  static void await(Callable<Boolean> condition) throws Exception {
    // Up to 200 tries 20 ms apart, about four seconds, without running the main looper.
    for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(20);
    assertTrue(condition.call());
  }

  /**
   * idleFor advances the simulated clock, so idle(3) runs three seconds of timers at once, while
   * idle(0) only runs work already due.
   */
  static void idle(long seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static void click(Activity a, int id) {
    click(a.getWindow().getDecorView(), id);
  }

  static void click(View root, int id) {
    root.findViewById(id).performClick();
  }

  static RecordActivity open(Intent intent) {
    return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
  }

  @Test
  public void keptRecordingGoesOnIsListenedToAndSavedAsDraft() throws Exception {
    AppComponents.getStorage().sessionStorage.reset(); // signed in: the drafts are the account's own
    AppComponents.getNetSceneQueue().send(new RegisterScene("record@example.com", "pw", "Rec", null, 0, 0, null, null, null));
    // The registration answer is handled on the main looper, so each poll drains it first.
    await(() -> {
      idle(0);
      return AppComponents.getStorage().sessionStorage.isLoggedIn();
    });
    // An empty file recorded as the last recording path, which the screen resumes instead of
    // starting from zero.
    File kept = new File(context().getFilesDir(), "records/kept.aac");
    kept.getParentFile().mkdirs();
    new FileOutputStream(kept).close();
    AppSettings.setLastRecordFilePath(kept.getPath());
    // Seeing the pending recording, the home starts the record screen for a result.
    NavBarActivity home = Robolectric.buildActivity(NavBarActivity.class).setup().get();
    Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
    RecordActivity record = open(intent);
    // Five seconds from the media info, out of the 30:00 limit.
    assertEquals("00:05 / 30:00", text(record, R.id.record_time));

    click(record, R.id.record_start);
    // Three simulated seconds on top of the kept five make 00:08.
    idle(3);
    assertEquals("00:08 / 30:00", text(record, R.id.record_time));
    click(record, R.id.record_listen);
    RecordListenWindow window = field(record, "listenWindow");
    View play = window.getContentView().findViewById(R.id.listen_play);
    play.performClick();
    RecordPlayer player = field(window, "player");
    await(() -> player.track.isPlaying());
    play.performClick();
    await(() -> !player.track.isPlaying());
    // Confirming the window goes back to recording, and the player's track is released afterwards.
    click(window.getContentView(), R.id.dialog_ok);
    assertTrue(recorder.isRecording());
    await(() -> player.audioTrack == null);

    // Two more seconds make 10, the duration the saved draft stores.
    idle(2);
    click(record, R.id.record_save);
    // Saving clears the resume path, so the next open starts fresh.
    assertNull(AppSettings.getLastRecordFilePath());
    assertEquals(10, AppComponents.getStorage().uploadStorage.getAllUploads().get(0).duration);
    // The result is handed to the home by hand, and with the record screen's result code the home
    // opens the draft list.
    shadowOf(home).receiveResult(intent, shadowOf(record).getResultCode(), null);
    assertEquals(DraftListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void recordingStopsAtItsLimitAndRerecordDropsIt() throws Exception {
    RecordActivity record = open(RecordActivity.createIntent(context(), 1));
    click(record, R.id.record_start);
    // maxRecordDuration is in ms. Running five seconds past it shows that recording stops at the
    // limit and not at the end of the idle.
    idle(RecordController.maxRecordDuration / 1000 + 5);
    assertFalse(recorder.isRecording());
    assertEquals("30:00 / 30:00", text(record, R.id.record_time));

    click(record, R.id.record_listen);
    // Cancelling the listen window asks whether to record again, and the positive button drops the
    // recording.
    click(((RecordListenWindow) field(record, "listenWindow")).getContentView(), R.id.dialog_cancel);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertEquals("00:00 / 30:00", text(record, R.id.record_time));
    assertNull(AppSettings.getLastRecordFilePath());
  }

  @Test
  public void backgroundTrackIsPickedInTheFileBrowser() throws Exception {
    // An empty file in a music folder, which the browser lists with a trailing slash as music/.
    File song = new File(Environment.getExternalStorageDirectory(), "music/song.mp3");
    song.getParentFile().mkdirs();
    new FileOutputStream(song).close();
    RecordActivity record = open(RecordActivity.createIntent(context(), 1));
    click(record, R.id.record_song_choose);
    Intent intent = shadowOf(record).getNextStartedActivityForResult().intent;
    Activity browser = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
    ListView list = browser.findViewById(R.id.file_list);
    assertEquals("music/", list.getItemAtPosition(0));
    // Clicking the folder enters it, and the path label then shows its full path.
    list.performItemClick(null, 0, 0);
    assertEquals(song.getParent(), text(browser, R.id.txt_curent_path));
    // Clicking the path label shows a single crumb, and clicking that crumb goes back up, where
    // music/ is listed again.
    click(browser, R.id.txt_curent_path);
    ViewGroup path = browser.findViewById(R.id.path_container);
    assertEquals(1, path.getChildCount());
    path.getChildAt(0).performClick();
    assertEquals("music/", list.getItemAtPosition(0));
    // Enter the folder again, then pick its first item, song.mp3, which finishes the browser with
    // a result.
    list.performItemClick(null, 0, 0);
    list.performItemClick(null, 0, 0);
    // Robolectric doesn't pass the result back, so the browser's result intent is delivered to the
    // record screen by hand.
    shadowOf(record).receiveResult(intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
    assertEquals("song.mp3", text(record, R.id.record_song_name));
    assertEquals(song.getPath(), recorder.songPath);

    // Compared with its earlier value, because the singleton keeps the cycle setting across tests.
    boolean cycle = recorder.cycleEnabled;
    click(record, R.id.record_song_cycle);
    assertEquals(!cycle, recorder.cycleEnabled);
  }
}
