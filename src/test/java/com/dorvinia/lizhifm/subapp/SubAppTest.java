/*
 * One long test walks sub-app mode from launch to a paid download, and a second checks the
 * once-a-day share point. Screens are built with start(), which records every ActivityController
 * in a static list. closeScreens (also run by SubAppStartTest) pauses, stops and destroys them,
 * deletes the data file and removes download 2002. await polls in 20 ms real-time rounds, running
 * the main looper between them. layout measures the window at 480 x 800 so list rows exist. Points
 * live on both sides, AppComponents.currentPoint in the app and server.points by device id, and
 * the test sets them apart to see which side refuses.
 */
package com.dorvinia.lizhifm.subapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.audioengine.MediaPlayerService;
import com.dorvinia.lizhifm.network.download.ProgramDownloadService;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtil;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;
import com.dorvinia.lizhifm.subApp.activitys.SubMainActivity;
import com.dorvinia.lizhifm.subApp.activitys.SubSplashActivity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubTemplate23ProgramListActivity;
import com.dorvinia.lizhifm.subApp.templates.activitys.Tem13PlayControlActivity;
import com.dorvinia.lizhifm.subApp.util.SubAppStartup;
import com.dorvinia.lizhifm.util.DownloadUtils;
import com.dorvinia.lizhifm.util.storage.AppStorage;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.ServerState;

/**
 * Sub-app mode: the start through the sub splash to the sub home, a radio's programs from the
 * server played through the player, and the points a download costs (refused under 20, by the app
 * and by the server).
 */
@RunWith(RobolectricTestRunner.class)
public class SubAppTest {
  /**
   * The one radio listed in the data file; its programs are 2003, 2002 and another.
   */
  private static final long RADIO = 1001;

  @Test
  public void startsInSubModeListsAndPlaysAndPaysForDownloads() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppStorage storage = AppComponents.getStorage();
    ServerState server = TestRadioApplication.server.state;
    // The sub app's data file: its own home switched on (row 1003), its points rule too (flag 3:
    // row 2003), and radio 1001 is its radio.
    SubAppStartup.dataFile.getParentFile().mkdirs();
    try (FileWriter out = new FileWriter(SubAppStartup.dataFile)) {
      out.write("{\"config\": {\"1003\": \"1\", \"2003\": \"1\"}, \"radios\": [" + RADIO + "]}");
    }
    // Only the data file has been written, and the app is already out of main-app mode.
    assertFalse(storage.appModeStorage.isMainAppMode());

    Activity splash = start(new Intent(app, EntryPointActivity.class));
    // The entry activity's next started screen is the sub splash.
    splash = start(shadowOf(splash).getNextStartedActivity());
    assertTrue(splash instanceof SubSplashActivity);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // After 2 s of looper time the splash has finished and started the home.
    assertTrue(splash.isFinishing());
    final Activity home = start(shadowOf(splash).getNextStartedActivity());
    assertTrue(home instanceof SubMainActivity);
    // The radio's details come from the server (op 54) into its tile.
    final String name = server.radios.get(RADIO).getName();
    await(new Callable<Boolean>() {
      public Boolean call() {
        // layout() comes first, or the list would report no children.
        ListView list = (ListView) layout(home).findViewById(R.id.sub_home_radio_list);
        return list.getChildCount() > 0
            && name.equals(((TextView) list.getChildAt(0).findViewById(R.id.txt_radio_name)).getText().toString());
      }
    });
    ListView radios = (ListView) home.findViewById(R.id.sub_home_radio_list);
    // RADIO is passed as the item id, and the home opens that radio's program list.
    radios.performItemClick(radios.getChildAt(0), 0, RADIO);
    final SubTemplate23ProgramListActivity programs = (SubTemplate23ProgramListActivity) start(shadowOf(home).getNextStartedActivity());
    // The radio's programs come from the server (op 55), the newest first, with their audio.
    await(new Callable<Boolean>() {
      public Boolean call() {
        // All three programs of the radio are stored before the list is read.
        return storage.radioStorage.getRadioPrograms(RADIO, false).size() == 3;
      }
    });
    ListView list = (ListView) layout(programs).findViewById(R.id.list_view);
    assertEquals(2003, list.getAdapter().getItemId(0));

    // Every data source is reported as 2000 ms long with no preparation delay. Without a
    // MediaInfo, Robolectric's shadow player rejects the data source.
    ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
      public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        return new ShadowMediaPlayer.MediaInfo(2000, 0);
      }
    });
    // ConnectivityManager now reports an active, connected Wi-Fi network to the app.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
    // The player's service is bound by hand, as in SubAppStartTest.bindPlayer.
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    AppComponents.getPlayer().serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        service.onBind(new Intent(app, MediaPlayerService.class)));
    list.getChildAt(1).performClick();
    await(new Callable<Boolean>() {
      public Boolean call() {
        return AppComponents.getPlayer().getState() == 3 && "1001,2002".equals(AppComponents.getPlayer().getCurrentTrackInfo());
      }
    });

    programs.findViewById(R.id.img_play_control).performClick();
    Tem13PlayControlActivity page = (Tem13PlayControlActivity) start(shadowOf(programs).getNextStartedActivity());
    // Under 20 points: refused with the dialog, nothing queued.
    AppComponents.currentPoint = 5;
    page.findViewById(R.id.sub_play_control_download).performClick();
    // The dialog shows the in-memory balance, 5.
    assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(
        R.id.sub_dialog_download_single_curent_point_text)).getText().toString());
    assertNull(storage.downloadStorage.getDownload(2002));
    // The app thinks 25, the server knows 5: the server refuses, nothing is queued.
    String device = StorageUtil.getDeviceId(app);
    // The server holds 5 while the app holds 25. The app's check passes, but the server's answer
    // must stop the download.
    server.points.put(device, 5);
    AppComponents.currentPoint = 25;
    page.findViewById(R.id.sub_play_control_download).performClick();
    final String refused = app.getString(R.string.download_error_content);
    await(new Callable<Boolean>() {
      public Boolean call() {
        return refused.equals(ShadowToast.getTextOfLatestToast());
      }
    });
    assertNull(storage.downloadStorage.getDownload(2002));
    // With 25 points the download is paid (one point), queued as a paid one (type 2) and run by
    // the download service (the host creates it when the app binds it) to its file.
    Intent downloads = new Intent(app, ProgramDownloadService.class);
    // bindService for the download service is wired to a binder from a Robolectric-built service,
    // so the app's bind connects.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(downloads, downloads.getComponent(),
        Robolectric.setupService(ProgramDownloadService.class).onBind(downloads));
    server.points.put(device, 25);
    page.findViewById(R.id.sub_play_control_download).performClick();
    await(new Callable<Boolean>() {
      public Boolean call() {
        return AppComponents.getStorage().downloadStorage.isDownloaded(2002);
      }
    });
    assertTrue(new File(storage.downloadStorage.getDownload(2002).filePath).length() > 0);
    assertTrue(storage.downloadHistoryStorage.contains(2002));
    // One point is paid: 25 - 1 = 24 on the server.
    assertEquals(24, (int) server.points.get(device));
    // The cost dialog tells the balance left.
    assertEquals("24", ((TextView) ShadowDialog.getLatestDialog().findViewById(
        R.id.sub_dialog_download_single_curent_point_text)).getText().toString());
  }

  @Test
  public void sharingEarnsOnePointADay() throws Exception {
    final ServerState server = TestRadioApplication.server.state;
    final String device = StorageUtil.getDeviceId(RuntimeEnvironment.getApplication());
    // With 7 on the server, one paid share should bring the app's balance to 8.
    server.points.put(device, 7);
    Activity page = start(SubGainPointsActivity.newIntent(RuntimeEnvironment.getApplication()));
    // Shared to a platform of the list, which reports success.
    page.findViewById(R.id.sub_gain_point_by_share_txt).performClick();
    // Reports a successful share directly, as the platform's callback would.
    ShareManager.getInstance().onShareSucceeded(1, "web");
    await(new Callable<Boolean>() {
      public Boolean call() {
        // currentPoint reaching 8 shows the server's new balance made it back to the app.
        return AppComponents.currentPoint == 8;
      }
    });
    assertNotNull(ShadowDialog.getLatestDialog());
    // A second share the same day earns nothing.
    page.findViewById(R.id.sub_gain_point_by_share_txt).performClick();
    ShareManager.getInstance().onShareSucceeded(1, "web");
    // There is no change to wait for, so it sleeps 300 ms of real time and idles. This gives any
    // second request the time to finish before the balance is checked.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(8, (int) server.points.get(device));
  }

  /** Lays the activity's window out on a 480 x 800 screen. */
  static Activity layout(Activity activity) {
    View root = activity.getWindow().getDecorView();
    // Both sides use EXACTLY, so the window gets 480 x 800 whatever its layout params ask for.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    // Returns the same activity so the call can be chained into findViewById.
    return activity;
  }

  /**
   * Static, so it is shared with SubAppStartTest, whose screens are built through start() too.
   */
  private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

  /** The screens are closed after each test, so their scene listeners go too. */
  @After
  public void closeScreens() {
    for (ActivityController<? extends Activity> screen : screens) {
      // Each screen goes through pause, stop and destroy in order.
      screen.pause().stop().destroy();
    }
    // Cleared so a later test does not destroy these controllers again.
    screens.clear();
    SubAppStartup.dataFile.delete();
    // The finished download goes too: the storage lives on, and other tests play 2002 from the server.
    DownloadUtils.serviceConnection.onServiceDisconnected(null);
    AppComponents.getStorage().downloadStorage.removeDownload(2002);
  }

  static Activity start(Intent intent) {
    try {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      // setup() runs create, start and resume before the controller is recorded for closing.
      ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
      screens.add(screen);
      return screen.get();
    } catch (ClassNotFoundException e) {
      // Wrapped as an AssertionError so start() declares no checked exception and can be called
      // inside anonymous Callables.
      throw new AssertionError(e);
    }
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  static void await(Callable<Boolean> condition) throws Exception {
    // Unlike SocialTest.await, the looper clock is not moved forward here. idle() runs only the
    // tasks already due, and delays are covered by idleFor in the tests.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Evaluated once more after the loop, so the test fails with "timed out" only if it still does
    // not hold.
    assertTrue("timed out", condition.call());
  }
}
