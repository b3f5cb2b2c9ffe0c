/*
 * Plays a test radio of three one-minute programs through the player service bound to the proxy,
 * then turns the screen off or opens the car screen. It checks that both screens show the playing
 * program and control the player. Setup saves the radio and programs, reports a connected Wi-Fi
 * network, connects the proxy to a Robolectric service and starts program 2003. Teardown destroys
 * any screen and stops the player. The player's state and its track string "radio,program" are
 * polled, since playback changes arrive asynchronously; the tests wait for state 3 after playing
 * and 4 after pausing.
 */
package com.dorvinia.lizhifm.lock;

import static org.junit.Assert.assertEquals;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.LockScreenActivity;
import com.dorvinia.lizhifm.activities.carfm.CarFMActivity;
import com.dorvinia.lizhifm.audioengine.MediaPlayerService;
import com.dorvinia.lizhifm.audioengine.PlayerServiceProxy;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.views.CarFMRadioInfoView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.AudioResources;

/**
 * The lock screen, opened by the player's screen receiver while a program plays, and the car
 * screen: both show the playing program and drive the player through the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
  /**
   * Shared by the setup, the teardown and the tests.
   */
  private Application app;
  private PlayerServiceProxy player;
  /**
   * Holds a screen a test opened so the teardown can destroy it. It stays null when the test
   * opened none.
   */
  private ActivityController<?> screen;

  @Before
  public void playRadio1901() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // A minute-long track: opening a screen runs its animations, and the clock with them.
    ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
      @Override
      public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        // Every source reports 60000 ms. That gives the 01:00 total and the 45000 ms seek target
        // below.
        return new ShadowMediaPlayer.MediaInfo(60000, 0);
      }
    });
    // A radio of the test's own, holding the catalogue's three programs.
    Radio radio = new Radio();
    // The screens show this waveband and name together, as "FM101.1 City".
    radio.id = 1901;
    radio.name = "City";
    radio.waveband = "101.1";
    AppComponents.getStorage().radioStorage.saveRadio(radio);
    // Programs 2001 to 2003 belong to radio 1901. Each plays the server's audio for its id, with
    // the same URL given for both play URLs.
    for (long id = 2001; id <= 2003; id++) {
      Program program = new Program();
      program.id = id;
      program.radioId = 1901;
      program.name = "program " + id;
      program.duration = 60;
      program.createTime = (int) id;
      String url = AudioResources.url(TestRadioApplication.server.state, id);
      program.playUrls = new PlayUrls(url, url, 0);
      AppComponents.getStorage().programStorage.saveProgram(program);
    }
    // The connectivity shadow reports an active, connected Wi-Fi network.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
    player = AppComponents.getPlayer();
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    // The service's binder is handed straight to the proxy's connection, as the system would on
    // binding.
    player.serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        service.onBind(new Intent(app, MediaPlayerService.class)));
    // Plays program 2003 of radio 1901 and waits until the player reports state 3 with track
    // "1901,2003".
    PlayerManager.play(0, 1901, 2003);
    awaitState("1901,2003", 3);
  }

  @After
  public void stop() throws Exception {
    if (screen != null) {
      screen.destroy();
    }
    // Waits for state 1 with whatever track the player now reports, so only the state is checked.
    player.stop(true);
    awaitState(player.getCurrentTrackInfo(), 1);
  }

  private void awaitState(final String tag, final int state) throws Exception {
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return player.getState() == state && tag.equals(player.getCurrentTrackInfo());
      }
    });
  }

  /**
   * Package visible so other tests can share it: up to 500 tries 20 ms apart (about ten seconds),
   * with the main looper idled each time. A timeout fails the test.
   */
  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  /**
   * Broadcasts screen-off and runs the main looper so the receiver handles it. It returns the
   * activity the application was asked to start, or null.
   */
  private Intent screenOff() {
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getNextStartedActivity();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Sends one touch at the given point, with down time and event time both now, and recycles the
   * event after dispatch.
   */
  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void theScreenGoingOffWhilePlayingOpensTheLockScreenThatDrivesThePlayer() throws Exception {
    Intent started = screenOff();
    assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
    screen = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
    LockScreenActivity lock = (LockScreenActivity) screen.get();
    // The lock screen's window is flagged to show over the keyguard.
    assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    assertEquals("program 2003", text(lock, R.id.lockscreen_program_name));
    assertEquals("FM101.1 City", text(lock, R.id.lockscreen_radio_info));
    // The clock shows two digits, a colon and two digits.
    assertTrue(text(lock, R.id.lockscreen_time).matches("\\d\\d:\\d\\d"));
    // While it is up, another screen-off opens none.
    assertNull(screenOff());

    // Let go of the bar at three quarters: the player seeks to 45 of 60 s.
    View bar = lock.findViewById(R.id.lockscreen_progressbar);
    // Pressing and releasing at 0.75 of the bar's width seeks to 0.75 × 60000 = 45000 ms. The 1 s
    // tolerance allows for playback moving on meanwhile.
    touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, 1);
    touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, 1);
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return Math.abs(player.getPosition() - 45000) < 1000;
      }
    });
    // The play/pause button pauses the same track, state 4.
    lock.findViewById(R.id.lockscreen_btn_play_or_pause).performClick();
    awaitState("1901,2003", 4);
    // Forward moves from 2003 to 2002 and plays it, state 3.
    lock.findViewById(R.id.lockscreen_btn_fwd).performClick();
    awaitState("1901,2002", 3);
    assertEquals("program 2002", text(lock, R.id.lockscreen_program_name));
    // The one-minute duration is shown as 01:00.
    assertEquals("01:00", text(lock, R.id.lockscreen_total_time));

    // Dragged right past a quarter of its width, the screen slides off and closes.
    View root = lock.findViewById(R.id.lockscreen_time).getRootView();
    // The drag runs from x = 10 to 40% of the width, past a quarter. 400 ms of looper time then
    // lets the slide finish the activity.
    touch(root, MotionEvent.ACTION_DOWN, 10, 300);
    touch(root, MotionEvent.ACTION_MOVE, root.getWidth() * 0.2f, 300);
    touch(root, MotionEvent.ACTION_MOVE, root.getWidth() * 0.4f, 300);
    touch(root, MotionEvent.ACTION_UP, root.getWidth() * 0.4f, 300);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertTrue(lock.isFinishing());
  }

  @Test
  public void theScreenGoingOffWhilePausedOpensNothing() throws Exception {
    // Pausing first means the screen-off receiver opens nothing.
    player.playOrPause();
    awaitState("1901,2003", 4);
    assertNull(screenOff());
  }

  @Test
  public void theCarScreenShowsTheProgramAndDrivesThePlayer() throws Exception {
    // The car link starts it by the app's own action.
    Intent intent = new Intent("com.dorvinia.lizhifm.action.CAR_MODE");
    // The manifest resolves the car action to CarFMActivity.
    assertEquals(CarFMActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    screen = Robolectric.buildActivity(CarFMActivity.class, intent).setup();
    Activity car = screen.get();
    CarFMRadioInfoView info = (CarFMRadioInfoView) car.findViewById(R.id.main_view_radioinfo);
    // The third child of the front info holds the program name.
    assertEquals("program 2003", ((TextView) info.frontInfo.getChildAt(2)).getText().toString());
    // The playback button toggles: one click pauses (4), the next plays again (3).
    car.findViewById(R.id.main_btn_playback).performClick();
    awaitState("1901,2003", 4);
    car.findViewById(R.id.main_btn_playback).performClick();
    awaitState("1901,2003", 3);
    car.findViewById(R.id.main_btn_next).performClick();
    awaitState("1901,2002", 3);
    assertEquals("program 2002", ((TextView) info.frontInfo.getChildAt(2)).getText().toString());
    // The progress text ends with the total, "/01:00".
    assertTrue(text(car, R.id.main_text_progress).endsWith("/01:00"));
  }
}
