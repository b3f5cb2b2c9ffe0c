/*
 * Runs program downloads through a ProgramDownloadService built by Robolectric and registered with
 * the shadow application, so the app's binding reaches this instance. Tests open radio 1001's
 * page, optionally after registering, tick programs in the bulk download popup and watch their
 * rows in DownloadStorage change status. The server's state object doubles as a lock: inside a
 * synchronized block on it the server holds its answer, so a download can be seen mid-way. The
 * await, rows and start helpers come from MyPageTest.
 */
package com.dorvinia.lizhifm.mypage;

import static com.dorvinia.lizhifm.mypage.MyPageTest.await;
import static com.dorvinia.lizhifm.mypage.MyPageTest.rows;
import static com.dorvinia.lizhifm.mypage.MyPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.account.LoginActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.MyDownloadActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.DownloadListFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.audioengine.MediaPlayerService;
import com.dorvinia.lizhifm.audioengine.PlayerServiceProxy;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.network.download.ProgramDownloadService;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.subApp.templates.activitys.Tem13PlayControlActivity;
import com.dorvinia.lizhifm.util.DownloadUtils;
import com.dorvinia.lizhifm.util.storage.DownloadStorage;
import com.dorvinia.lizhifm.views.DownloadListItemView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Downloads from a radio's page run in the download service: one and several at once finish with
 * their files, are listed in the downloads once finished and play from the file; the sub app's play
 * page pauses and resumes the download of its program; signed out, the bulk download asks for sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * App-wide storage that lives on between tests, hence the clearing before and after each one.
   */
  private final DownloadStorage storage = AppComponents.getStorage().downloadStorage;
  /**
   * Created before each test and destroyed after it.
   */
  private ServiceController<ProgramDownloadService> downloads;

  /**
   * The uid found before the test, put back afterwards.
   */
  private long uid;

  /**
   * The host creates the download service when the app binds it. The storage lives on between
   * tests: each starts with no downloads, signed out, and leaves none, with the user it found.
   */
  @Before
  public void createDownloadService() {
    // With the table empty, status starts at 0 for every program.
    storage.database.delete("downloads", null, null);
    uid = AppComponents.getStorage().sessionStorage.getUid();
    AppComponents.getStorage().sessionStorage.setUid(0);
    // The service is only created. The shadow then hands its binder to any bind of an intent
    // naming this component.
    downloads = Robolectric.buildService(ProgramDownloadService.class).create();
    Intent intent = new Intent(app, ProgramDownloadService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
        downloads.get().onBind(intent));
  }

  @After
  public void destroyDownloadService() {
    // DownloadUtils's connection is static, so it is told the service went away before the next
    // test creates another.
    downloads.destroy();
    DownloadUtils.serviceConnection.onServiceDisconnected(null);
    storage.database.delete("downloads", null, null);
    AppComponents.getStorage().sessionStorage.setUid(uid);
  }

  /**
   * With null nobody signs in, since setup left uid 0. Otherwise it registers this address and
   * waits for the login. It returns the page's program list once at least three programs have
   * loaded.
   */
  private RadioProgramsFragment radioPage(String signedInAs) throws Exception {
    if (signedInAs != null) {
      AppComponents.getNetSceneQueue().send(new RegisterScene(signedInAs, "pw", "Listener", null, 0, 0, null, null, null));
      await(() -> AppComponents.getStorage().sessionStorage.isLoggedIn());
    }
    FMInfoActivity page = start(FMInfoActivity.class, FMInfoActivity.createIntent(app, 1001));
    RadioProgramsFragment list = (RadioProgramsFragment) page.getSupportFragmentManager()
        .findFragmentById(R.id.fm_info_programs_layout);
    await(() -> list.programs.size() >= 3);
    return list;
  }

  /** Ticks the offered programs of these rows in the bulk download and downloads them. */
  private void bulkDownload(RadioProgramsFragment list, int... rows) {
    // The header button opens the bulk download popup, taken as the latest popup window.
    list.getActivity().findViewById(R.id.program_list_header_bulk_download).performClick();
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    for (int row : rows) {
      // Row indexes refer to the popup's list of programs still offered, not to the page's list.
      popup.getContentView().<ListView>findViewById(R.id.bulk_download_list).setItemChecked(row, true);
    }
    popup.getContentView().findViewById(R.id.bulk_download_button).performClick();
  }

  /**
   * 0 means the program has no download row.
   */
  private int status(long programId) {
    Download download = storage.getDownload(programId);
    return download == null ? 0 : download.status;
  }

  /** The host binds the player service, created in this process, to the proxy. */
  private PlayerServiceProxy bindPlayer() {
    // Every source reports 2000 ms, and the shadow network is connected Wi-Fi, as the player
    // needs.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
    PlayerServiceProxy player = AppComponents.getPlayer();
    player.serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        Robolectric.setupService(MediaPlayerService.class).onBind(new Intent(app, MediaPlayerService.class)));
    return player;
  }

  private static DownloadListItemView row(DownloadListFragment list, int index) {
    // The list's position 0 is a header, so download i sits at adapter position i + 1. A null
    // convertView makes the adapter build a fresh row.
    return (DownloadListItemView) list.listView.getAdapter().getView(index + 1, null, list.listView);
  }

  @Test
  public void bulkDownloadsFinishAreListedAndPlayFromTheirFiles() throws Exception {
    RadioProgramsFragment page = radioPage("downloads@example.com");
    long first = page.programs.get(0).id;
    long second = page.programs.get(1).id;
    long third = page.programs.get(2).id;
    // The first program is downloaded alone and the test waits until it has finished.
    bulkDownload(page, 0);
    await(() -> storage.isDownloaded(first));
    MyDownloadActivity screen = start(MyDownloadActivity.class, MyDownloadActivity.createIntent(app, 0));
    DownloadListFragment list = (DownloadListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    // While the server holds its answer, the next two wait and run: only the finished one is listed.
    synchronized (TestRadioApplication.server.state) {
      // The first is no longer offered: the next two rows are the second and third programs.
      bulkDownload(page, 0, 1);
      // While the lock is held the second program waits at status 2, and the list shows only the
      // finished first one.
      await(() -> status(second) == 2);
      assertEquals(1, rows(list.listView));
    }
    // Once the lock is released both finish, and all three are listed.
    await(() -> storage.isDownloaded(second) && storage.isDownloaded(third) && rows(list.listView) == 3);
    Download download = storage.getDownload(second);
    // The stored size matches the file on disk, and 16044 bytes were downloaded.
    assertEquals(new File(download.filePath).length(), download.fileSize);
    assertEquals(16044, download.downloadedSize);

    PlayerServiceProxy player = bindPlayer();
    // A row of a program not loaded in the player (a loaded one only resumes).
    int index = row(list, 0).downloadBtn.getDownload().programId == PlayerManager.getInstance().getPlayingProgramId() ? 1 : 0;
    String file = "file://" + row(list, index).downloadBtn.getDownload().filePath;
    list.listView.performItemClick(row(list, index), index + 1, 0);
    await(() -> player.getState() == 3 && file.equals(player.getCurrentUrl()));
  }

  @Test
  public void theSubAppPlayPagePausesAndResumesTheDownloadOfItsProgram() throws Exception {
    RadioProgramsFragment page = radioPage("pause@example.com");
    long id = page.programs.get(0).id;
    PlayerServiceProxy player = bindPlayer();
    // The page's view is a RecyclerView. Measuring and laying it out at 480 × 4000 creates the
    // child rows to click.
    RecyclerView rows = (RecyclerView) page.getView();
    rows.measure(0, 0);
    rows.layout(0, 0, 480, 4000);
    rows.getChildAt(1).performClick(); // the program's row, below the header: it plays
    await(() -> player.getState() == 3 && PlayerManager.getInstance().getPlayingProgramId() == id);
    View button;
    // While the server holds its answer, the download runs and is paused from the play page.
    synchronized (TestRadioApplication.server.state) {
      bulkDownload(page, 0);
      // With the lock held the download sits at status 2. The play page's download button, for the
      // playing program, then pauses it.
      await(() -> status(id) == 2);
      button = start(Tem13PlayControlActivity.class, Tem13PlayControlActivity.createIntent(app))
          .findViewById(R.id.sub_play_control_download);
      button.performClick();
    }
    // The service has stopped it once the row has the size the server told.
    await(() -> status(id) == 4 && storage.getDownload(id).fileSize > 0);
    // Had it stopped part way, it goes on from the bytes it has (a range request).
    Download paused = storage.getDownload(id);
    // Puts 100 zero bytes in the file and records 100 downloaded, so resuming must go on from byte
    // 100.
    try (FileOutputStream out = new FileOutputStream(paused.filePath)) {
      out.write(new byte[100]);
    }
    paused.downloadedSize = 100;
    storage.updateDownload(paused, true);
    // Idling lets the main looper deliver the stored change before the button is pressed again.
    shadowOf(Looper.getMainLooper()).idle();
    // The second click resumes the download, which is awaited until status 8.
    button.performClick();
    await(() -> status(id) == 8);
    // The server logged a range request from byte 100 for this program's audio.
    assertTrue(TestRadioApplication.server.state.rangeRequests.contains("/audio/" + id + ".wav bytes=100-"));
    // The 100 kept bytes plus the rest give the full 16044.
    assertEquals(16044, new File(paused.filePath).length());
  }

  @Test
  public void signedOutTheBulkDownloadAsksForSignIn() throws Exception {
    RadioProgramsFragment page = radioPage(null);
    // Setup left nobody signed in, so the bulk download header starts the login screen.
    page.getActivity().findViewById(R.id.program_list_header_bulk_download).performClick();
    assertEquals(LoginActivity.class.getName(),
        shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
  }
}
