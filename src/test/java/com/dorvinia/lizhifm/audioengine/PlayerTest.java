/*
 * Drives the app's player end to end under Robolectric. init stores three two-second programs of
 * radio 1001 and sets a Wi-Fi network, and connect hands the service's binder straight to the
 * proxy. Each test then starts playback through PlayerManager and polls with awaitState or await,
 * which run the main looper between checks. The server state is reached through a static field of
 * the test application and PlayerManager through static calls, so tests read request counts
 * relative to their own start.
 */
package com.dorvinia.lizhifm.audioengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.audioengine.cache.RangeCache;
import com.dorvinia.lizhifm.audioengine.connect.RangeRequestTask;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.audioengine.playlist.RadioPlaylist;
import com.dorvinia.lizhifm.barrage.BarragePresenter;

import com.dorvinia.lizhifm.liveplayer.LiveMediaPlayer;
import com.dorvinia.lizhifm.liveplayer.LivePlayerEventDispatcher;
import com.dorvinia.lizhifm.liveplayer.LivePlayerListener;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.modelstat.WatchDogPushReceiver;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.util.storage.AppStorage;
import com.dorvinia.lizhifm.util.storage.TimerPrefs;
import com.dorvinia.lizhifm.views.barrange.DanmakuItem;
import com.dorvinia.lizhifm.views.barrange.DanmakuView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.AudioResources;
import stubserver.ServerState;

/**
 * The player from the UI: a program's audio streamed from the stand-in server through the range
 * cache, the proxy's controls, the playlist, the sleep timer, the live player and the barrage;
 * and the rules they rest on (the cache's registry, the saved position, https urls, the binder).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  /** Radio 1001 of the catalogue, newest first: 2003, 2002, 2001. */
  private static final long RADIO = 1001;
  private ServerState server;
  private PlayerServiceProxy player;

  @Before
  public void init() {
    // The server object is held statically by the test application, so its request log and cdn
    // host list can already hold entries from earlier tests.
    server = TestRadioApplication.server.state;
    // Every media source (the cached streams, the noise, the live url) is a two-second track.
    ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
      @Override
      public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        // A 2000 ms duration for every source: getDuration reports it in the seek test, and the
        // looper must pass it for a program to end.
        return new ShadowMediaPlayer.MediaInfo(2000, 0);
      }
    });
    AppStorage storage = AppComponents.getStorage();
    // Program ids 2001 to 2003 double as createTime, so the newest-first list is 2003, 2002, 2001
    // and moving on from 2003 reaches 2002.
    for (long id = 2001; id <= 2003; id++) {
      Program program = new Program();
      program.id = id;
      program.radioId = RADIO;
      program.name = "program " + id;
      program.duration = 2;
      program.createTime = (int) id;
      String url = AudioResources.url(server, id);
      // Both urls given are the same server url, so whichever one the player uses, the cache files
      // match the path the tests compute from AudioResources.url.
      program.playUrls = new PlayUrls(url, url, 0);
      storage.programStorage.saveProgram(program);
    }
    // On Wi-Fi, programs play without the mobile-data alert.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
    // The proxy is taken fresh for each test; tests that play through it call connect first to
    // give it the service's binder.
    player = AppComponents.getPlayer();
  }

  /** The player service, created in this process, is the proxy's. */
  private void connect() {
    Application app = RuntimeEnvironment.getApplication();
    // setupService creates the service and runs its lifecycle in this process, and passing its
    // onBind binder to the proxy's connection replaces the asynchronous bindService round trip, so
    // proxy calls reach the service directly.
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    IBinder binder = service.onBind(new Intent(app, MediaPlayerService.class));
    player.serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class), binder);
  }

  private void awaitState(final String tag, final int state) throws Exception {
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // The track tag is the radio id and program id joined by a comma, so "1001,2002" matches
        // only while program 2002 of radio 1001 is current; state and tag must hold together.
        return player.getState() == state && tag.equals(player.getCurrentTrackInfo());
      }
    });
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  static void await(Callable<Boolean> condition) throws Exception {
    // Each pass sleeps 20 ms and idles the main looper so posted callbacks and service replies
    // run; the last call fails the test with "timed out" if the condition never held.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  @Test
  public void streamsThroughTheRangeCacheAndPlaysTheCacheAgain() throws Exception {
    connect();
    String url = AudioResources.url(server, 2001);
    // Deleting the url's cache files first forces the first play to reach the server, whatever an
    // earlier test left cached.
    RangeCache.deleteCacheFiles(url);
    // The request log is shared, so the new request is found at the index equal to this snapshot
    // size.
    int requests = server.rangeRequests.size();
    PlayerManager.play(0, RADIO, 2001);
    awaitState("1001,2001", 3);
    // One range request fetched the whole stream into the cache file, recorded as one range.
    assertEquals("/audio/2001.wav bytes=0-", server.rangeRequests.get(requests));
    File cached = new File(RangeCache.getCachePath(url));
    assertEquals(16044, cached.length());
    // Range ends are inclusive: the 16044-byte file is recorded as bytes 0 to 16043.
    RangeCache.Range range = RangeCache.findRange(url, 0);
    assertEquals(0, range.start);
    assertEquals(16043, range.end);
    // Waiting for state 1 makes sure the first session has ended before the second play is issued.
    player.stop(true);
    awaitState("1001,2001", 1);
    // Played again, it is read from the cached ranges: no request.
    PlayerManager.play(0, RADIO, 2001);
    awaitState("1001,2001", 3);
    // Exactly one request since the snapshot shows the replay was served from the cached range.
    assertEquals(requests + 1, server.rangeRequests.size());
  }

  @Test
  public void pauseSeekAndNextGoThroughTheProxy() throws Exception {
    connect();
    PlayerManager.play(0, RADIO, 2003);
    awaitState("1001,2003", 3);
    // playOrPause toggles: from state 3 it leads to 4 here, and the second call below returns it
    // to 3.
    player.playOrPause();
    awaitState("1001,2003", 4);
    // The seek is made while paused; after resuming, the position is expected to read back as the
    // 1200 ms set, against the 2000 ms duration from the media info provider.
    player.seekTo(1200);
    player.playOrPause();
    awaitState("1001,2003", 3);
    assertEquals(1200, player.getPosition());
    assertEquals(2000, player.getDuration());
    // moveProgram(true) steps from 2003 to 2002, the next older entry in the newest-first list.
    PlayerManager.moveProgram(true);
    awaitState("1001,2002", 3);
    assertEquals(2002, PlayerManager.getInstance().getPlayingProgramId());
  }

  @Test
  public void thePlaylistMovesOnWhenAProgramEnds() throws Exception {
    connect();
    final List<Long> selected = new ArrayList<Long>();
    // Only bindProgram records ids; nothing here removes the listener, so it keeps collecting
    // after the test.
    PlayerManager.addListener(new PlayerManager.PlayerStateListener() {
      @Override
      public void onProgramSelected(boolean force, long playlistId, Program program, int position) {
      }

      @Override
      public void bindProgram(boolean force, Program program, int position) {
        selected.add(program.id);
      }

      @Override
      public void onPlayModeChanged(int playMode) {
      }
    });
    PlayerManager.play(0, RADIO, 2002);
    awaitState("1001,2002", 3);
    // The two seconds of 2002 go by: it ends, and the next of the list plays.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    awaitState("1001,2001", 3);
    // bindProgram must have been told about 2001, not only the player's tag.
    assertTrue(selected.contains(2001L));
  }

  @Test
  public void theSleepTimerStopsPlayback() throws Exception {
    connect();
    PlayerManager.play(0, RADIO, 2001);
    awaitState("1001,2001", 3);
    // startTimer reads the saved timer state, so saving must come first; right after starting, the
    // timer is expected not to be idle.
    TimerPrefs.saveTimerState(System.currentTimeMillis(), 500, 0);
    SleepTimer.getInstance().startTimer(RuntimeEnvironment.getApplication());
    assertFalse(SleepTimer.getInstance().isIdle());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The timer's next tick finds no time left: playback pauses and the timer is done.
    awaitState("1001,2001", 4);
    assertTrue(SleepTimer.getInstance().isIdle());
  }

  @Test
  public void aLiveStreamPlaysThroughTheVitamioStandIn() throws Exception {
    final List<Integer> states = new ArrayList<Integer>();
    // The listener goes straight into the dispatcher's listener list and keeps only the "state"
    // payload of event 3, so states holds every state the live player reported.
    LivePlayerEventDispatcher.getInstance().mListeners.add(new LivePlayerListener() {
      @Override
      public void onEvent(int what, long liveId, String url, Bundle payload) {
        if (what == 3) {
          states.add(payload.getInt("state"));
        }
      }
    });
    final LiveMediaPlayer live = new LiveMediaPlayer(RuntimeEnvironment.getApplication());
    live.setEventHandler(LivePlayerEventDispatcher.getInstance());
    // play returns with the player already in state 5, before preparation ends; the await then
    // waits for state 1.
    live.play(7, AudioResources.url(server, 2002), false);
    assertEquals(5, live.getState());
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        return live.getState() == 1;
      }
    });
    assertEquals(7, live.getLiveId());
    // Both states must have gone out as events, not only have been the player's state.
    assertTrue(states.contains(5) && states.contains(1));
    // release leaves state 4, and the same instance is then played again.
    live.release();
    assertEquals(4, live.getState());

    // A stream stopped while it prepares stays stopped once it is prepared.
    live.play(7, AudioResources.url(server, 2002), false);
    // stop comes before the looper runs, so preparation completes after the stop; one second of
    // looper time later the state must be 3, not 1.
    live.stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(3, live.getState());
  }

  @Test
  public void barrageItemsAreLaidOutOnTheDanmakuView() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final DanmakuView view = new DanmakuView(activity, null);
    // The 480 by 300 layout gives the view its width, so a new item starts at x = 480, the right
    // edge.
    view.layout(0, 0, 480, 300);
    BarragePresenter presenter = new BarragePresenter(activity, view, 2001);
    presenter.startBarrange();
    // The program's first barrage (at 0 ms) is fetched (op 150) and put in a lane at the right.
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // manager may still be null when polling starts, so it is checked before its items are
        // read.
        return view.manager != null && !view.manager.primaryItems.isEmpty();
      }
    });
    DanmakuItem item = view.manager.primaryItems.get(0);
    assertEquals("早上好", item.text);
    assertNotNull(item.slot);
    assertEquals(480f, item.positionX, 0.01f);
    // Lanes are 60 px apart and a slot's top sits at the lane's middle: lane 0 gives 30, lane 2
    // gives 150, within 1 px.
    assertEquals((item.slot.index + 0.5f) * 60, item.slot.top, 1f);
    presenter.setViewStopped(true);
    presenter.stopBarrange();
  }

  @Test
  public void clearingTheCacheKeepsTheRegistryAndThePlayingStream() throws Exception {
    connect();
    PlayerManager.play(0, RADIO, 2001);
    awaitState("1001,2001", 3);
    String playing = RangeCache.getCachePath(AudioResources.url(server, 2001));
    // The file for another url is created by hand so the clear has an idle file to delete besides
    // the playing stream.
    String other = RangeCache.getCachePath("http://cdn.example/other.wav");
    new File(other).createNewFile();
    // The clear finishes asynchronously, so the test polls; the awaited name shows the path for a
    // url ending in other.wav is the temp dir plus "other.wav.cached".
    player.clearPlayerCache();
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return !new File(RangeCache.getTempDir() + "other.wav.cached").exists();
      }
    });
    // The registry file must survive the clear, and so must the file the player is streaming.
    assertTrue(new File(RangeCache.getTempDir() + "temp_files_mgr.prop").exists());
    assertTrue(new File(playing).exists());
  }

  @Test
  public void aProgramStartsFromItsSavedPositionInTheList() {
    AppStorage storage = AppComponents.getStorage();
    Program program = storage.programStorage.getProgram(2002);
    // The position 1234 saved for program 2002 on radio 1001 is expected back from playProgram
    // called with -1 as its last argument.
    storage.playlistDb.updatePlayPosition(RADIO, program, 1234, false, false);
    assertEquals(1234, new RadioPlaylist(RADIO, false).playProgram(program, false, -1));
  }

  @Test
  public void anHttpsUrlIsRequestedAsHttps() {
    // Only the scheme changes, so the host and port are the plain server's and the handshake
    // cannot succeed.
    String url = AudioResources.url(server, 2001).replace("http://", "https://");
    // run() executes on the test thread, so the broadcasts are recorded by the time it returns.
    new RangeRequestTask(url, "1001,2001", RangeCache.getCachePath(url), 0, -1).run();
    // The TLS handshake with the plain-HTTP server fails, and the failure is reported for the
    // server's host (not for a host named "https").
    String cdn = null;
    // Only broadcasts aimed at WatchDogPushReceiver count; if several were sent, the last one's
    // cdn extra is kept.
    for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
      if (WatchDogPushReceiver.class.getName().equals(intent.getComponent().getClassName())) {
        cdn = intent.getStringExtra("cdn");
      }
    }
    assertEquals(server.cdnHosts.get(0), cdn);
  }

  @Test
  public void theServiceBinderMarshalsCallsAcrossProcesses() throws RemoteException {
    // The engine only serves transactions here, and its own getBufferProgress is the expected
    // value for the marshalled call.
    final AudioEnginePlayer engine = new AudioEnginePlayer(null);
    // A binder that only transacts, as one from the player process does.
    IPlayerService remote = IPlayerService.Stub.asInterface(new Binder() {
      @Override
      public IInterface queryLocalInterface(String descriptor) {
        return null;
      }

      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return engine.onTransact(code, data, reply, flags);
      }
    });
    // Confirms the calls below are marshalled rather than direct.
    assertFalse(remote instanceof AudioEnginePlayer);
    // A new engine is expected to report state 1 and no track info.
    assertEquals(1, remote.getState());
    assertEquals(null, remote.getCurrentTrackInfo());
    remote.saveValidCdnHost(server.cdnHosts.get(0), new ArrayList<String>());
    assertEquals(engine.getBufferProgress(), remote.getBufferProgress(), 0f);
    // switchUrl with nothing playing is expected to return false through the binder.
    assertFalse(remote.switchUrl("http://cdn.example/x.wav"));
  }
}
