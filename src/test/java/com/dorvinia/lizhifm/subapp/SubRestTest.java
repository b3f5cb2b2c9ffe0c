/*
 * Drives the sub app's check-list home screens under Robolectric. Each test fills the radio
 * storage with platform radio ids, starts whatever activity SubAppLauncher's intent names, and
 * follows clicks into the next started activities. Every activity goes through start, which keeps
 * its controller in screens. After each test, close pauses, stops and destroys them all and then
 * empties the platform radio list, so no test inherits another's radios. Server data arrives
 * asynchronously, so await polls a condition while draining the main looper.
 */
package com.dorvinia.lizhifm.subapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.subApp.activitys.RadioInfoActivity;
import com.dorvinia.lizhifm.subApp.launch.SubAppLauncher;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckListTemplate1Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckListTemplate2Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckPlayControlTemplate8Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckVicePlayControl4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The check-list homes the launcher picks: template 1 (up to 20 radios) opens a radio's page, whose
 * programs come from the server, and the play pages; template 2 pages its radios 15 at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SubRestTest {

  @Test
  public void checkListOpensRadioPageAndPlayPages() throws Exception {
    // Three ids fall within the template-1 count, so the launcher's intent should name
    // SubCheckListTemplate1Activity.
    AppComponents.getStorage().radioStorage.replacePlatRadios(Arrays.asList(1001L, 1002L, 1003L));
    final Activity home = start(SubAppLauncher.createIntent(RuntimeEnvironment.getApplication()));
    assertTrue(home instanceof SubCheckListTemplate1Activity);
    // The expected name comes from the server's own state, so the wait below ends only once radio
    // 1001 has been fetched and saved into storage under that name.
    final String name = TestRadioApplication.server.state.radios.get(1001L).getName();
    await(new Callable<Boolean>() {
      public Boolean call() {
        return AppComponents.getStorage().radioStorage.getRadio(1001) != null
            && name.equals(AppComponents.getStorage().radioStorage.getRadio(1001).name);
      }
    });
    // layout gives the window a real 480x800 size first; without it the list would have no child
    // rows for getChildAt to return.
    ListView rows = (ListView) layout(home).findViewById(R.id.list_view);
    // Three radios give two rows: the first row's second cover (img2) is radio 1002, and the
    // second row leads with 1003, as the asserts below check.
    assertEquals(2, rows.getAdapter().getCount());
    // A cover opens the template-4 play page; a row opens its first radio's page.
    rows.getChildAt(0).findViewById(R.id.img2).performClick();
    Intent play = shadowOf(home).getNextStartedActivity();
    assertEquals(SubCheckVicePlayControl4.class.getName(), play.getComponent().getClassName());
    assertEquals(1002, play.getLongExtra("radio_id", 0));
    // The play page is started too, so its controller is torn down with the rest in close.
    start(play);
    // Position 1 and id 1003 are passed as the list would pass them; the radio page must open for
    // that id.
    rows.performItemClick(rows.getChildAt(1), 1, 1003);
    final Activity page = start(shadowOf(home).getNextStartedActivity());
    assertTrue(page instanceof RadioInfoActivity);
    // The program count also comes from the server state; the wait ends when the radio page's list
    // holds exactly that many rows.
    final int programs = TestRadioApplication.server.state.radioPrograms.get(1003L).size();
    await(new Callable<Boolean>() {
      public Boolean call() {
        return ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount() == programs;
      }
    });
    // Only the class of the started intent is checked; the template-8 page itself is not built.
    page.findViewById(R.id.sub_play_progress_view).performClick();
    assertEquals(SubCheckPlayControlTemplate8Activity.class.getName(),
        shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void pagedCheckListLoadsAtTheEndTillAllAreShown() throws Exception {
    // The 31 ids, 5001 to 5031, are more than template 1 takes, so the launcher should pick the
    // paged template 2.
    List<Long> ids = new ArrayList<>();
    for (long id = 5001; id <= 5031; id++) {
      ids.add(id);
    }
    AppComponents.getStorage().radioStorage.replacePlatRadios(ids);
    Activity home = start(SubAppLauncher.createIntent(RuntimeEnvironment.getApplication()));
    assertTrue(home instanceof SubCheckListTemplate2Activity);
    ListView grid = (ListView) home.findViewById(R.id.list_view);
    // Draining the looper lets the first 15 radios arrive: 15 radios at two a row make 8 rows, and
    // the header and footer bring the count to 10.
    shadowOf(Looper.getMainLooper()).idle();
    // Two radios a row, between the list's header and footer; the end of the list loads 15 more,
    // and once all 31 are shown it asks for no more.
    assertEquals(8 + 2, grid.getAdapter().getCount());
    // Each pass scrolls to the end to trigger the next page. 30 radios make 15 rows and 31 make
    // 16. The third pass checks that a complete list stays at 16.
    for (int rows : new int[] {15, 16, 16}) {
      // Scrolling stops once the last item is visible or after 20 steps of 400 px, so a list that
      // never reaches its end fails on the count instead of looping forever.
      for (int i = 0; i < 20 && grid.getLastVisiblePosition() < grid.getAdapter().getCount() - 1; i++) {
        grid.scrollListBy(400);
      }
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(rows + 2, grid.getAdapter().getCount());
    }
  }

  /**
   * Measures and lays out the whole window at exactly 480x800 so list children exist, and returns
   * the same activity for chaining.
   */
  private static Activity layout(Activity activity) {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    return activity;
  }

  /**
   * Every controller built by start, in start order.
   */
  private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

  /** The screens go with their scene listeners, and the sub app's radios with them. */
  @After
  public void close() {
    for (ActivityController<? extends Activity> screen : screens) {
      screen.pause().stop().destroy();
    }
    // Emptying the platform radios keeps the next test's launcher from seeing these ids.
    AppComponents.getStorage().radioStorage.replacePlatRadios(new ArrayList<Long>());
  }

  @SuppressWarnings("unchecked")
  private Activity start(Intent intent) throws Exception {
    // The activity class is loaded from the intent's component name, so the intent must name a
    // concrete Activity subclass. setup runs the activity through create, start and resume.
    screens.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup());
    // The controller just added is the last in the list.
    return screens.get(screens.size() - 1).get();
  }

  private static void await(Callable<Boolean> condition) throws Exception {
    // Up to 500 tries, each a 20 ms sleep and a looper drain, about 10 s in all, before the final
    // check fails with "timed out".
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }
}
