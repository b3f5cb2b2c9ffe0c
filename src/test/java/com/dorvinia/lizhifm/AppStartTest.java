/*
 * Drives the app's cold start under Robolectric with native graphics. It checks the application
 * class, the configured host and the component registry, then waits for the delayed push-status
 * request to reach StubServer. It resolves the launcher activity from the package manager and
 * follows each started intent until the splash hands over to NavBarActivity. launch and start turn
 * intents into set-up activities by loading the class named in the component. report lays the
 * decor view out at 480×800, prints its visible view tree and writes a PNG of it.
 */
package com.dorvinia.lizhifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.activities.SplashActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.network.scene.PushStatusScene;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the platform runs it: the manifest's application sets up the main process, and
 * the launcher activity leads through the splash to the home screen. Also the README's start command: it prints the
 * screen reached and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

  @Test
  public void startsFromTheLauncherThroughTheSplashToHome() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof RadioApplication);
    // Expects the environment's host to be loopback, matching the saved host setting that
    // TestRadioApplication writes before the app starts.
    assertEquals("127.0.0.1", LizhiApplication.environment.host);
    // The main profile set up the registry.
    assertNotNull(AppComponents.getNetSceneQueue());

    // The push status goes to the server two seconds after the start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // idleFor only runs main-looper tasks, and the request completes outside that virtual clock,
    // so its arrival is polled with real sleeps.
    waitForServer(PushStatusScene.OP);
    // The server records the op before it has kept the status.
    for (int i = 0; i < 100 && TestRadioApplication.server.state.pushStatus.isEmpty(); i++) {
      // Up to 100 rounds of 50 ms, about five seconds, before the size check below fails.
      Thread.sleep(50);
    }
    // Exactly one status is kept; a second push during the start would make the size 2.
    assertEquals(1, TestRadioApplication.server.state.pushStatus.size());

    // launch follows the intents started during setup; the chain stops at the splash because the
    // splash waits on a delay first.
    Activity splash = launch();
    assertTrue(splash instanceof SplashActivity);
    // The splash's delay runs out: it opens the home screen and ends.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    assertTrue(splash.isFinishing());
    // Robolectric records the started intent without starting it, so the home screen is started by
    // hand from the splash's shadow.
    Activity home = start(shadowOf(splash).getNextStartedActivity());
    assertTrue(home instanceof NavBarActivity);
    // Forty rounds of a 50 ms sleep plus a looper idle, about two seconds, let the home screen's
    // loads post their results before it is printed.
    for (int i = 0; i < 40; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    report(home);
  }

  /** Starts the launcher activity and follows the activities it opens. */
  static Activity launch() {
    // setPackage limits the query to this app's activities, so no other package's launcher can
    // match.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launcher, 0);
    // Exactly one launcher activity is required; zero or several fail here rather than one being
    // picked.
    assertEquals(1, found.size());
    Intent intent = launcher.setClassName(found.get(0).activityInfo.packageName,
        found.get(0).activityInfo.name);
    Activity activity = start(intent);
    // Each activity's next started intent is started in turn; the loop ends at the first activity
    // that started nothing during setup.
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      activity = start(next);
    }
    return activity;
  }

  @SuppressWarnings("unchecked")
  static Activity start(Intent intent) {
    try {
      // Needs an explicit component, because the class is loaded by the name it holds.
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      // A missing class becomes a test failure, so callers need not declare
      // ClassNotFoundException.
      throw new AssertionError(e);
    }
  }

  static void waitForServer(int op) throws InterruptedException {
    // Polls up to 200 rounds of 50 ms, about ten seconds, for the op among the requests StubServer
    // has recorded.
    for (int i = 0; i < 200 && !TestRadioApplication.server.state.requests.contains(op); i++) {
      Thread.sleep(50);
    }
    assertTrue("op " + op + " reached the server", TestRadioApplication.server.state.requests.contains(op));
  }

  /** Prints the activity and its visible views, and saves a picture of the screen. */
  static void report(Activity activity) throws Exception {
    StringBuilder out = new StringBuilder("Screen reached: " + activity.getClass().getName() + "\n");
    View root = activity.getWindow().getDecorView();
    describe(root, "  ", out);
    System.out.println(out);
    // EXACTLY specs force 480×800 whatever the views ask for, so the picture always has that size.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    // The path is relative to the working directory; mkdirs creates the target directory when it
    // is absent.
    File file = new File("target/start-screen.png");
    file.getParentFile().mkdirs();
    try (FileOutputStream png = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    assertNotNull(bitmap);
  }

  private static void describe(View view, String indent, StringBuilder out) {
    // Hidden and gone views are skipped together with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // View.NO_ID is -1, so views without an id print with no name.
    String name = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
    out.append(indent).append(view.getClass().getSimpleName()).append(name);
    if (view instanceof TextView) {
      out.append(" \"").append(((TextView) view).getText()).append('"');
    }
    out.append('\n');
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Each level adds two spaces: a direct child of the decor view prints with four.
      for (int i = 0; i < group.getChildCount(); i++) {
        describe(group.getChildAt(i), indent + "  ", out);
      }
    }
  }

  private static String idName(View view) {
    try {
      return " #" + view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException e) {
      return "";
    }
  }
}
