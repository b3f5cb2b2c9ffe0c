/*
 * Drives playback through real screens and checks the result: a radio page's program row, the
 * player screen, the home tab's hot program, a program page, the sub app's play control with its
 * sleep timer, the lock screen and a home-screen widget. init connects the app's player proxy to a
 * MediaPlayerService built in this process and gives every media source a minute-long length,
 * which some tests shorten so a track can end. close destroys every screen opened through open and
 * stops the player. await polls a condition while draining the main looper, and awaitPlaying
 * checks state, url, program id and cache file together.
 */
package com.dorvinia.lizhifm.audioengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.LockScreenActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.fm.ProgramInfoActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.activities.player.FMPlayerActivity;
import com.dorvinia.lizhifm.audioengine.cache.RangeCache;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.subApp.templates.activitys.Tem13PlayControlActivity;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.views.ProgramPlayOrPauseView;

import com.dorvinia.lizhifm.widget.Player4_1Widget;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.AudioResources;
import stubserver.ServerState;

/** Programs played from the app's lists, with the audio urls the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class PlayFromListsTest {
  /**
   * The application Robolectric built for this test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The test application's server state, which decides the programs, urls and pages the app is
   * served.
   */
  private final ServerState server = TestRadioApplication.server.state;
  private PlayerServiceProxy player;
  /**
   * Every screen opened through open, in order, so close can destroy each one.
   */
  private final List<ActivityController<?>> screens = new ArrayList<>();

  @Before
  public void init() {
    // A minute-long track: opening a screen runs its animations, and the clock with them.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // Reported as connected over Wi-Fi, so code that checks the active network finds one.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
    // The host binds the player service, created in this process, to the proxy.
    player = AppComponents.getPlayer();
    // Built by Robolectric instead of started, so its binder is handed to the proxy's
    // ServiceConnection by hand on the next line.
    MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
    player.serviceConnection.onServiceConnected(new ComponentName(app, MediaPlayerService.class),
        service.onBind(new Intent(app, MediaPlayerService.class)));
  }

  /** Starts a screen; each is closed after the test, and the player stopped. */
  private <T extends Activity> T open(Class<T> type, Intent intent) {
    // setup runs create, start and resume and makes the window visible, so the views exist when
    // this returns.
    screens.add(Robolectric.buildActivity(type, intent).setup());
    return type.cast(screens.get(screens.size() - 1).get());
  }

  @After
  public void close() throws Exception {
    for (ActivityController<?> screen : screens) {
      screen.destroy();
    }
    // The player is shared through AppComponents; waiting for state 1 after stopping keeps one
    // test's playback from carrying into the next.
    player.stop(true);
    await(() -> player.getState() == 1);
  }

  /**
   * The condition is checked before each round; at most 500 rounds of 20 ms sleep and a looper
   * drain, about 10 s, then the assert fails with "timed out".
   */
  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      // idle runs only what is already posted; the sleep before it gives the network and player
      // threads time to post their results.
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  /** Waits until the program plays its audio from the server, through the range cache. */
  private void awaitPlaying(long programId) throws Exception {
    String url = AudioResources.url(server, programId);
    // State 3 alone is not enough: the url must be this program's too, so a player still busy with
    // an earlier program does not pass.
    await(() -> player.getState() == 3 && url.equals(player.getCurrentUrl()));
    assertEquals(programId, PlayerManager.getInstance().getPlayingProgramId());
    // The file RangeCache names for this url has to exist, which ties the playback to the range
    // cache.
    assertTrue(new File(RangeCache.getCachePath(url)).exists());
  }

  /** Taps the row of program 2003 (an hour long) in radio 1001's program list on its page; it plays. */
  private FMInfoActivity playFromRadioPage() throws Exception {
    FMInfoActivity page = open(FMInfoActivity.class, FMInfoActivity.createIntent(app, 1001));
    RadioProgramsFragment list = (RadioProgramsFragment) page.getSupportFragmentManager()
        .findFragmentById(R.id.fm_info_programs_layout);
    // tapRow finds no row until the fragment's programs have arrived.
    await(() -> list.programs.size() >= 3);
    tapRow(page, 2003);
    awaitPlaying(2003);
    return page;
  }

  private void tapRow(FMInfoActivity page, long programId) {
    RadioProgramsFragment list = (RadioProgramsFragment) page.getSupportFragmentManager()
        .findFragmentById(R.id.fm_info_programs_layout);
    RecyclerView rows = (RecyclerView) list.getView();
    // A RecyclerView only creates child views for rows that fit its laid-out area, so the 4000 px
    // height lays out every row.
    rows.measure(0, 0);
    rows.layout(0, 0, 480, 4000);
    // If no program has this id nothing is tapped, and the caller's later await times out.
    for (int i = 0; i < list.programs.size(); i++) {
      if (list.programs.get(i).id == programId) {
        rows.getChildAt(i + 1).performClick(); // below the header
      }
    }
  }

  @Test
  public void aRowOfARadiosProgramListPlaysIt() throws Exception {
    // Every check is in the awaitPlaying inside playFromRadioPage.
    playFromRadioPage();
  }

  @Test
  public void aRowTappedAgainWhileItPlaysMovesOnAtItsEnd() throws Exception {
    // Two-second tracks, replacing init's minute-long default, so 2003 can end within the idleFor
    // below.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    // The playing row is tapped a second time before the clock moves on.
    tapRow(playFromRadioPage(), 2003);
    shadowOf(Looper.getMainLooper()).idle();
    // The two seconds of 2003 go by: it ends, and the next of the list plays.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // 2002 is the next program after 2003 in the list the server serves.
    awaitPlaying(2002);
  }

  /**
   * Native graphics make the circle really paint pixels into the bitmap arcDepth reads.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void thePlayerScreenFollowsTheProgramItMovesTo() throws Exception {
    FMInfoActivity page = playFromRadioPage();
    // start only asks for the screen; the shadow records its Intent, which open then builds into a
    // live activity.
    FMPlayerActivity.start(page);
    Activity screen = open(FMPlayerActivity.class, shadowOf(page).getNextStartedActivity());
    // The circle's arcs lie its padding (80 px) inside its edge.
    View circle = screen.findViewById(R.id.fm_player_circle);
    // Waits for a first drawn arc, then allows 2 px either way around the 80 px padding.
    await(() -> arcDepth(circle) > 0);
    assertEquals(80, arcDepth(circle), 2);
    TextView title = screen.findViewById(R.id.header_subtitle);
    String first = title.getText().toString();
    assertEquals(PlayerManager.getInstance().getPlayingProgram().name, first);
    screen.findViewById(R.id.fm_player_next).performClick();
    // Waits for the subtitle to change, then checks that it names the program now playing.
    await(() -> !first.equals(title.getText().toString()));
    assertEquals(PlayerManager.getInstance().getPlayingProgram().name, title.getText().toString());
  }

  /** How far down the circle's middle its arc lies: the first pixel past the rim unlike the centre's. */
  private static int arcDepth(View circle) {
    // Draws the view into an ARGB_8888 bitmap of its own size, so single pixels can be compared.
    Bitmap drawn = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
    circle.draw(new Canvas(drawn));
    // Two pixels right of the middle column; the centre pixel is the reference, and the scan from
    // y = 4 stops at the first pixel that differs. With 80 px padding the arc first shows at y =
    // 80, the depth the test expects.
    int x = circle.getWidth() / 2 + 2;
    int centre = drawn.getPixel(x, circle.getHeight() / 2);
    for (int y = 4; y < circle.getHeight() / 2; y++) {
      if (drawn.getPixel(x, y) != centre) {
        return y;
      }
    }
    // -1 when nothing in the upper half differs, for example before the first draw; the await
    // treats that as not ready.
    return -1;
  }

  /** The home tab's hot-program row (page 3003): the cover of its one program, 2001. */
  private ProgramPlayOrPauseView hotProgramCover(Activity home) throws Exception {
    // A one-element array lets the lambda store the view it finds, since a lambda can only read
    // effectively final locals.
    ProgramPlayOrPauseView[] cover = new ProgramPlayOrPauseView[1];
    // The whole window is searched again on each poll, because the row only appears after the home
    // page has loaded.
    await(() -> (cover[0] = find(home.getWindow().getDecorView(), ProgramPlayOrPauseView.class)) != null);
    return cover[0];
  }

  /**
   * Depth-first: descendants are searched before the view itself, and for a view that is not a
   * ViewGroup the loop does not run.
   */
  static <T> T find(View view, Class<T> type) {
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return type.isInstance(view) ? type.cast(view) : null;
  }

  @Test
  public void aHotProgramsPlayButtonPlaysItWithTheUrlTheServerGives() throws Exception {
    Activity home = open(NavBarActivity.class, NavBarActivity.createIntent(app, 0, false));
    hotProgramCover(home).performClick();
    // The page gives no url: the player asks for the program (op 151) and plays it with the answer's.
    awaitPlaying(2001);
  }

  @Test
  public void theProgramPageOfAHotProgramPlaysIt() throws Exception {
    Activity home = open(NavBarActivity.class, NavBarActivity.createIntent(app, 0, false));
    ((View) hotProgramCover(home).getParent()).performClick();
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(ProgramInfoActivity.class.getName(), started.getComponent().getClassName());
    Activity page = open(ProgramInfoActivity.class, started);
    page.findViewById(R.id.program_info_play).performClick();
    awaitPlaying(2001);
  }

  /** Opens the sub app's play control on the playing program and picks the sleep timer's item. */
  private Activity chooseTimer(Activity control, int item) {
    // With no control given a new play control screen opens; passing the one an earlier call
    // returned reopens the dialog on that same screen.
    if (control == null) {
      control = open(Tem13PlayControlActivity.class, Tem13PlayControlActivity.createIntent(app));
    }
    control.findViewById(R.id.sub_play_control_clock_layout).performClick();
    // The clock tap shows an AlertDialog list; the item index picks the timer option named at each
    // call.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    return control;
  }

  @Test
  public void theSleepTimerTurnedOffLeavesNoAlarm() throws Exception {
    playFromRadioPage();
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    Activity control = chooseTimer(null, 0); // 10 minutes
    // Choosing a length schedules an alarm.
    assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    chooseTimer(control, 5); // off
    assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    assertTrue(SleepTimer.getInstance().isIdle());
  }

  @Test
  public void theSleepTimerSetToTheProgramsEndStopsPlaybackThere() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    // The row is tapped once more while its program plays.
    tapRow(playFromRadioPage(), 2003);
    shadowOf(Looper.getMainLooper()).idle();
    long playing = PlayerManager.getInstance().getPlayingProgramId();
    // Item 4 is the option this test's name calls the program's end.
    chooseTimer(null, 4);
    // Three seconds carry the two-second track past its end; unlike the row test above, the
    // program id must stay the same and the state must not be 3.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    await(() -> SleepTimer.getInstance().isIdle());
    assertEquals(playing, PlayerManager.getInstance().getPlayingProgramId());
    assertNotEquals(3, player.getState());
  }

  @Test
  public void aPausedLockScreenSeekLandsWhereItWasDragged() throws Exception {
    // An hour-long track, so the bar's middle is 0.5 × 3,600,000 = 1,800,000 ms, the position
    // checked at the end with under 1000 ms of slack.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    playFromRadioPage();
    // Turning the screen off makes the app start the lock screen, and the shadow application
    // records that Intent.
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    LockScreenActivity lock = open(LockScreenActivity.class, shadowOf(app).getNextStartedActivity());
    lock.findViewById(R.id.lockscreen_btn_play_or_pause).performClick();
    await(() -> player.getState() == 4);
    View bar = lock.findViewById(R.id.lockscreen_progressbar);
    // A down and an up at half the bar's width; the track is paused, so the dragged position has
    // to hold until play resumes.
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      MotionEvent event = MotionEvent.obtain(0, 0, action, bar.getWidth() * 0.5f, 1, 0);
      bar.dispatchTouchEvent(event);
    }
    lock.findViewById(R.id.lockscreen_btn_play_or_pause).performClick();
    await(() -> player.getState() == 3 && Math.abs(player.getPosition() - 1800000) < 1000);
  }

  @Test
  public void theWidgetsButtonsDriveThePlayer() throws Exception {
    AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    // A widget instance with the player layout, whose buttons tapWidget clicks.
    int widget = shadowOf(widgets).createWidget(Player4_1Widget.class, R.layout.widget_player);
    playFromRadioPage();
    long first = PlayerManager.getInstance().getPlayingProgramId();
    tapWidget(widgets, widget, R.id.widget_play_or_pause_btn);
    await(() -> player.getState() == 4);
    tapWidget(widgets, widget, R.id.widget_fwd_btn);
    // Forward is tapped while paused; a different program must both be chosen and be playing.
    await(() -> player.getState() == 3 && PlayerManager.getInstance().getPlayingProgramId() != first);
  }

  /** The host runs the service that the button's pending intent starts. */
  private void tapWidget(AppWidgetManager widgets, int widget, int button) {
    // Cleared so getNextStartedService returns the service started by this tap, not an earlier
    // one.
    shadowOf(app).clearStartedServices();
    shadowOf(widgets).getViewFor(widget).findViewById(button).performClick();
    Intent started = shadowOf(app).getNextStartedService();
    // Hands the button's intent to a newly built service with flags 0 and start id 1.
    Robolectric.buildService(RemoteViewsClickService.class, started).create().startCommand(0, 1);
  }
}
