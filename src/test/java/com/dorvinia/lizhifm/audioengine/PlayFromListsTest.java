package com.dorvinia.lizhifm.audioengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.views.ProgramListItemView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ServerState;

/** Programs played from the app's lists, with the audio urls the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class PlayFromListsTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final ServerState server = TestRadioApplication.server.state;
  private PlayerServiceProxy player;

  @Before
  public void init() {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
    // The host binds the player service, created in this process, to the proxy.
    player = AppComponents.getPlayer();
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    player.serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        service.onBind(new Intent(app, MediaPlayerService.class)));
  }

  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  /** Waits until the program plays, its audio fetched from the server. */
  private void awaitPlaying(long programId) throws Exception {
    await(() -> player.getState() == 3 && PlayerManager.getInstance().getPlayingProgramId() == programId);
    assertTrue(server.rangeRequests.contains("/audio/" + programId + ".wav bytes=0-"));
  }

  @Test
  public void aRowOfARadiosProgramListPlaysIt() throws Exception {
    FMInfoActivity page = Robolectric.buildActivity(FMInfoActivity.class, FMInfoActivity.createIntent(app, 1001))
        .setup().get();
    RadioProgramsFragment list = (RadioProgramsFragment) page.getSupportFragmentManager()
        .findFragmentById(R.id.fm_info_programs_layout);
    await(() -> list.programs.size() >= 3);
    RecyclerView rows = (RecyclerView) list.getView();
    rows.measure(0, 0);
    rows.layout(0, 0, 480, 2000);
    ProgramListItemView row = (ProgramListItemView) rows.getChildAt(2);
    long id = list.programs.get(1).id;
    row.performClick();
    awaitPlaying(id);
  }
}
