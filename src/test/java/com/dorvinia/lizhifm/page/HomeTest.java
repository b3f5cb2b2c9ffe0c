/*
 * Starts the home screen and its JSON pages under Robolectric against the stub server, and checks
 * what the built views show and start. start() builds whatever activity an intent names and lays
 * it out at 480 by 800. waitFor polls with sleeps and fresh layouts, because page fetches run on
 * worker threads while the views are built on the main thread, and textView and find walk the view
 * tree recursively. The fallback test removes pages from the shared server state and always
 * restores them in finally. pageRules calls Action, BaseComponent, PageJumpHandler and
 * PageFileCache directly from a plain activity.
 */
package com.dorvinia.lizhifm.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.page.json.components.BaseComponent;
import com.dorvinia.lizhifm.page.json.components.TextComponent;
import com.dorvinia.lizhifm.page.json.view.PageFileCache;
import com.dorvinia.lizhifm.page.json.view.PageJumpHandler;
import com.dorvinia.lizhifm.views.BannerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen: its tabs, whose JSON pages come from
 * the stand-in server (or the cached copy, or the bundled one, when it answers nothing); and the
 * rules of page actions, jumps, children and the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  @Test
  public void homeTabsAreBuiltFromServerPages() throws Exception {
    // start lays the screen out only once, and the tabs fill in later, hence waitForText.
    NavBarActivity activity = (NavBarActivity) start(NavBarActivity.createIntent(
        RuntimeEnvironment.getApplication(), 0, false));
    // Tab 0 is page 3003, made by the server from its catalogue: its radios show.
    waitForText(activity, "城市之声");
    // The list tab's fragment carries fmlist_title as its source title, which Action.parse maps to
    // a nav source.
    assertEquals(activity.getString(R.string.fmlist_title), activity.fmListFragment.getSourceTitle());
    // The fetched page is written to its cache file, which the fallback test relies on.
    assertTrue(PageFileCache.getPageFile(3003).exists());
    // Tab 1 is page 164.
    waitForText(activity, "查看排行榜");

    // A banner slide's action (type 3) opens its radio.
    BannerView banner = find(activity.getWindow().getDecorView(), BannerView.class).get(0);
    // Laid out again before the click, so the slide at index 0 exists with a size.
    layout(activity);
    banner.getChildAt(0).performClick();
    Intent radio = shadowOf(activity).getNextStartedActivity();
    assertEquals(FMInfoActivity.class.getName(), radio.getComponent().getClassName());
    assertEquals(1001L, radio.getLongExtra("radio_id", 0));

    // A text item's action (type 2) opens the rank page, whose radio list comes by op 55.
    textView(activity, "查看排行榜").performClick();
    // The item's action starts PageActivity with page_id 3004, and the test builds that activity
    // itself.
    Intent rank = shadowOf(activity).getNextStartedActivity();
    assertEquals(3004, rank.getIntExtra("page_id", 0));
    Activity rankPage = Robolectric.buildActivity(PageActivity.class, rank).setup().get();
    // Up to 100 rounds 50 ms apart, about five seconds, idling the main looper each time so the
    // page can send op 55 and the server can record it.
    for (int i = 0; i < 100 && !TestRadioApplication.server.state.requests.contains(55); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(TestRadioApplication.server.state.requests.contains(55));
    // Finished so the rank page doesn't stay open for the rest of the test.
    rankPage.finish();

    // Back leaves through the entry activity, which finishes.
    activity.onBackPressed();
    // Back doesn't just close the home. It starts the entry activity with can_finish set to true.
    Intent entry = shadowOf(activity).getNextStartedActivity();
    assertEquals(EntryPointActivity.class.getName(), entry.getComponent().getClassName());
    assertTrue(entry.getBooleanExtra("can_finish", false));
    // Started with that flag, the entry activity is already finishing after setup.
    assertTrue(start(entry).isFinishing());
  }

  @Test
  public void serverAnsweringNothingShowsCachedThenBundledPages() throws Exception {
    // remove hands back the page JSON, which is kept to restore in finally, since this state is
    // shared with every later test.
    String fmList = TestRadioApplication.server.state.pages.remove(3003);
    String labels = TestRadioApplication.server.state.pages.remove(164);
    try {
      // A copy of page 3003 kept from before; none of page 164.
      assertTrue(PageFileCache.saveJson(PageFileCache.getPageFile(3003), fmList, false));
      // Deleted so that no earlier cached copy of 164 hides the bundled fallback.
      PageFileCache.getPageFile(164).delete();
      NavBarActivity activity = (NavBarActivity) start(NavBarActivity.createIntent(
          RuntimeEnvironment.getApplication(), 0, false));
      waitForText(activity, "城市之声");
      // Page 164 falls back to the page bundled in the assets.
      waitForText(activity, "全部分类");
    } finally {
      // Restored even when an assertion fails, so later tests get both pages from the server
      // again.
      TestRadioApplication.server.state.pages.put(3003, fmList);
      TestRadioApplication.server.state.pages.put(164, labels);
    }
  }

  @Test
  public void pageRules() throws Exception {
    Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    // An action opens what its type names; the source title gives the nav source.
    Action radio = Action.parse(new JSONObject("{\"type\":3,\"id\":7}"), context.getString(R.string.fmlist_title));
    // Because the source title equals fmlist_title, the nav source is NAV_SOURCE_FM_LIST.
    assertEquals(FMInfoActivity.NAV_SOURCE_FM_LIST, radio.navSource);
    assertTrue(radio.start(context, ""));
    assertEquals(7L, shadowOf(context).getNextStartedActivity().getLongExtra("radio_id", 0));
    assertTrue(Action.parse(new JSONObject("{\"type\":2,\"id\":164}"), "").start(context, "t"));
    assertEquals(164, shadowOf(context).getNextStartedActivity().getIntExtra("page_id", 0));
    // Type 14 needs a radio id, type 6 a url; an unknown type opens nothing.
    assertFalse(Action.parse(new JSONObject("{\"type\":14,\"id\":9}"), "").start(context, ""));
    // Type 14 succeeds only with a radioId in extraData, as ProgramScreensTest shows. start
    // returns false when nothing was opened.
    assertFalse(Action.parse(new JSONObject("{\"type\":6}"), "").start(context, ""));
    assertFalse(Action.parse(new JSONObject("{\"type\":8}"), "").start(context, ""));

    // Children of unknown types are dropped.
    TextComponent group = new TextComponent();
    // Three children go in with the middle one of an unknown type, so two remain.
    BaseComponent.parseChildren(null, new JSONArray("[{\"type\":\"linelayer\"},{\"type\":\"nothing\"},"
        + "{\"type\":\"linelayer\"}]"), group);
    assertEquals(2, group.getChildren().size());

    // Page jumps from a web page: started, bad arguments, unknown target.
    assertEquals(1, PageJumpHandler.handleJump(context, "http://x/?clientparams=3,1002"));
    assertEquals(1002L, shadowOf(context).getNextStartedActivity().getLongExtra("radio_id", 0));
    assertEquals(2, PageJumpHandler.handleJump(context, "http://x/?clientparams=1,5"));
    assertEquals(3, PageJumpHandler.handleJump(context, "http://x/?clientparams=99"));

    // The cache keeps only text that parses.
    File file = PageFileCache.getPageFile(1);
    assertTrue(PageFileCache.saveJson(file, "{\"title\":\"a\"}", false));
    assertFalse(PageFileCache.saveJson(file, "{not json", false));
    assertEquals("a", PageFileCache.loadCachedPage(1).getString("title"));
    // Page 3003 also has a default copy bundled with the app, which the fallback test uses for
    // page 164.
    assertNotNull(PageFileCache.loadDefaultPage(3003));
  }

  @SuppressWarnings("unchecked")
  private static Activity start(Intent intent) throws ClassNotFoundException {
    // The class is taken from the intent's component, so any explicit intent the app produced can
    // be started here.
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    // A fixed 480 by 800 layout gives views that size from their parent real bounds, and the idle
    // then runs the work this posted.
    layout(activity);
    return activity;
  }

  private static void layout(Activity activity) {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the page fetches (worker threads) finish and the pages build on the main thread. */
  private static void waitFor(Activity activity, java.util.function.BooleanSupplier done) throws Exception {
    // Up to 100 tries 50 ms apart, about five seconds. Each round lays out again so newly added
    // views are measured and posted work runs.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      layout(activity);
    }
    // Checked once more after the loop, so a timeout fails here instead of later at a null view.
    assertTrue(done.getAsBoolean());
  }

  private static void waitForText(Activity activity, String text) throws Exception {
    waitFor(activity, () -> textView(activity, text) != null);
  }

  private static TextView textView(Activity activity, String text) {
    for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
      // contentEquals compares against any CharSequence, so spanned text matches too.
      if (text.contentEquals(view.getText())) {
        return view;
      }
    }
    return null;
  }

  /**
   * Depth first, with a parent before its children, so the first match in the list is the earliest
   * in tree order.
   */
  private static <T> List<T> find(View view, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(view)) {
      found.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        found.addAll(find(((ViewGroup) view).getChildAt(i), type));
      }
    }
    return found;
  }
}
