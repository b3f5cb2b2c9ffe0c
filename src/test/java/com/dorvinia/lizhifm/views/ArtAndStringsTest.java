/*
 * Runs screens with native graphics so decoded pictures have real pixels, then identifies each
 * picture by the colour of its top-left pixel through colour. Tests start activities, follow the
 * started intents into the next screen, and use await to drain the main looper until images or
 * text have loaded. The lock-screen test borrows LockScreenTest's setup to get a program playing,
 * and stops it at the end.
 */
package com.dorvinia.lizhifm.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.LockScreenActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.fm.ProgramInfoActivity;
import com.dorvinia.lizhifm.lock.LockScreenTest;
import com.dorvinia.lizhifm.page.json.action.Action;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * Pictures and player controls: the home screen shows the covers the server serves, a cover
 * without a picture its kind's placeholder, and the lock screen's controls keep their size and
 * tell their states by colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtAndStringsTest {

  private static void await(Callable<Boolean> condition) throws Exception {
    // 200 tries, each a 25 ms sleep and a looper drain, about 5 s in all, before the last check.
    for (int i = 0; i < 200 && !condition.call(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  /** The colour a view's picture shows (each is one solid colour). */
  private static int colour(ImageView view) {
    // getCurrent resolves a state-list or level drawable to the one showing now.
    Drawable shown = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
    // No drawable, or one that is not a bitmap, gives 0, which none of the expected colours
    // equals.
    return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
  }

  @Test
  public void homeShowsServedCoversAndAProgramWithoutOneItsPlaceholder() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    final Activity home = Robolectric.buildActivity(NavBarActivity.class,
        NavBarActivity.createIntent(app, 0, false)).setup().get();
    // The radio grid's first cover is the catalogue's picture of radio 1001, loaded from the server.
    await(() -> {
      // findViewById returns the first radio_cover in the view tree, and the wait takes that as
      // the grid's first cover.
      View cover = home.findViewById(R.id.radio_cover);
      return cover != null && colour((ImageView) cover) == 0xFFE57373;
    });

    // The parsed action carries radio 1003 in its extra data. start returning true means it
    // launched a screen, and the program page is built from that started intent.
    Action action = Action.parse(new JSONObject("{\"type\":14,\"id\":2201,\"extraData\":{\"radioId\":1003}}"), "");
    assertTrue(action.start(home, ""));
    final Activity page = Robolectric.buildActivity(ProgramInfoActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    // The program name appearing shows the page has loaded; only then is its cover checked.
    await(() -> "相声小段".equals(((TextView) page.findViewById(R.id.program_info_name)).getText()));
    assertEquals(0xFF9FB8D0, colour((ImageView) page.findViewById(R.id.program_info_cover)));
  }

  @Test
  public void lockScreenControlsKeepTheirSizeAndTellTheirStates() throws Exception {
    // The lock screen's own fixture: radio 1901's newest program, 2003, plays.
    LockScreenTest playing = new LockScreenTest();
    // Started before the lock screen is built, so the screen opens on a playing program.
    playing.playRadio1901();
    ActivityController<LockScreenActivity> screen = Robolectric.buildActivity(LockScreenActivity.class).setup();
    LockScreenActivity lock = screen.get();
    ImageView rewind = lock.findViewById(R.id.lockscreen_btn_rwd);
    ImageView play = lock.findViewById(R.id.lockscreen_btn_play_or_pause);
    // On the default screen the tall cover gives way: the controls' row keeps its 64 dp.
    View controls = (View) play.getParent().getParent();
    // 64 dp in pixels is 64 times the display density, rounded; at density 1 that is 64 px.
    assertEquals(Math.round(64 * lock.getResources().getDisplayMetrics().density), controls.getHeight());
    // The newest program has nothing before it: its skip back is greyed, the skip on is not.
    await(() -> colour(rewind) == 0xFFE0E0E0);
    assertEquals(0xFF90CAF9, colour(lock.findViewById(R.id.lockscreen_btn_fwd)));
    assertEquals(0xFFFFB74D, colour(play)); // playing: the pause colour
    // The click pauses playback. The wait needs both the player's state and the button's new
    // picture.
    play.performClick();
    await(() -> AppComponents.getPlayer().getState() == 4 && colour(play) == 0xFF81C784); // paused: the play colour
    // The screen is destroyed before playback stops.
    screen.destroy();
    playing.stop();
  }
}
