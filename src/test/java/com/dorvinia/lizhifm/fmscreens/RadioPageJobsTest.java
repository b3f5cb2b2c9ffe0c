/*
 * Exercises the radio info page and the screens it leads to, against the test server and the app's
 * shared storage. Each test builds an activity with Robolectric, clicks its views, and waits with
 * await for asynchronous answers, which reach the activities through the main looper. Intents the
 * page asks to start are read from its shadow and started by start, which looks up the target
 * class by name. Storage and session live on between tests, so a test that changes shared state
 * puts it back itself.
 */
package com.dorvinia.lizhifm.fmscreens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.account.LoginActivity;
import com.dorvinia.lizhifm.activities.fm.*;
import com.dorvinia.lizhifm.activities.fm.fragment.AlbumListFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.SubscribeFragment;
import com.dorvinia.lizhifm.activities.profile.UserProfileActivity;
import com.dorvinia.lizhifm.activities.sns.SNSHomeActivity;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.share.activities.SharePopWindowActivity;
import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;
import com.dorvinia.lizhifm.subApp.download.DownloadHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The radio page's subscribe control and fans row, names on screens, groups, specials, program share. */
@RunWith(RobolectricTestRunner.class)
public class RadioPageJobsTest {

  @Test
  public void subscribeFromRadioPageListsItAndFansRowOpensFans() throws Exception {
    // Registering changes the session uid, so comparing it with the uid found before shows when
    // the register scene has finished, whatever uid an earlier test left.
    long before = AppComponents.getStorage().sessionStorage.getUid();
    AppComponents.getNetSceneQueue().send(new RegisterScene("sub@example.com", "pw", "Sub One", null, 0, 0, null, null, null));
    await(() -> AppComponents.getStorage().sessionStorage.getUid() != before);
    FMInfoActivity page = Robolectric.buildActivity(FMInfoActivity.class,
        FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1002)).setup().get();
    // The subtitle fills in once radio 1002's details arrive. Only then is the button text
    // checked.
    await(() -> "夜读".equals(text(page, R.id.header_subtitle)));
    assertEquals(page.getString(R.string.subscribe), text(page, R.id.header_right_button_text1));

    // Subscribing flips the button to the unsubscribe label once the server answers.
    page.findViewById(R.id.header_right_button1).performClick();
    await(() -> page.getString(R.string.fm_info_unsubscribe).equals(text(page, R.id.header_right_button_text1)));
    // A bare FragmentActivity hosts the subscribe tab on its own. commitNow attaches the tab at
    // once, so its list is ready for the assert.
    ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
    SubscribeFragment tab = SubscribeFragment.newInstance();
    home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    assertEquals("夜读", tab.listView.getItemAtPosition(0));

    // Now a fan: the page asks again, the row shows and opens the fans list.
    long uid = AppComponents.getStorage().sessionStorage.getUid();
    View row = page.findViewById(R.id.radio_intro_fans_layout);
    // fansUsers is a static field of the page, so it is polled together with the row. Both the new
    // uid among the fans and a visible row are needed before the click.
    await(() -> FMInfoActivity.fansUsers != null && FMInfoActivity.fansUsers.stream().anyMatch(u -> u.id == uid)
        && row.getVisibility() == View.VISIBLE);
    row.performClick();
    assertEquals(RadioFansListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

    // Unsubscribing, then pausing and resuming the host, makes the tab list empty.
    page.findViewById(R.id.header_right_button1).performClick();
    await(() -> page.getString(R.string.subscribe).equals(text(page, R.id.header_right_button_text1)));
    home.pause().resume();
    assertEquals(0, tab.listView.getCount());
  }

  @Test
  public void signedOutSubscribeAsksForSignIn() {
    AppComponents.getStorage().sessionStorage.reset(); // the storages outlive a test
    FMInfoActivity page = Robolectric.buildActivity(FMInfoActivity.class,
        FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
    // With the session reset, the subscribe control starts the login screen.
    page.findViewById(R.id.header_right_button1).performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void albumPageAndProfileShowNames() throws Exception {
    FMInfoActivity page = Robolectric.buildActivity(FMInfoActivity.class,
        FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
    // The album page names the group the radio's details brought.
    await(() -> AppComponents.getStorage().albumStorage.getAlbum(3001) != null
        && AppComponents.getStorage().snsStorage.getSnsByRadioId(1001) != null);
    ((AlbumListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)).onAlbumClick(3001, false);
    // The album click asked for an activity; start builds it from that intent.
    Activity album = start(shadowOf(page).getNextStartedActivity());
    // The subtitle joins the album, radio and community names, which the wait above made sure were
    // stored.
    assertEquals("专辑 新闻精选，电台 城市之声，社区 城市之声听友会", text(album, R.id.header_subtitle));

    Activity profile = start(UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 9001));
    await(() -> "用户 主播小城".equals(text(profile, R.id.header_subtitle)));
  }

  @Test
  public void groupAndSpecialFromPageShowTheirContent() throws Exception {
    // Page 3005 is built from the server's page description, so its entries are found by their
    // text, not by id.
    Activity more = Robolectric.buildActivity(PageActivity.class,
        PageActivity.createIntent(RuntimeEnvironment.getApplication(), 3005, "更多")).setup().get();
    // find walks the whole view tree, so the test waits until the entry exists before clicking it.
    await(() -> find(more.getWindow().getDecorView(), "群组 4001") != null);
    find(more.getWindow().getDecorView(), "群组 4001").performClick();
    Activity group = start(shadowOf(more).getNextStartedActivity());
    ListView feeds = (ListView) group.findViewById(R.id.sns_home_feeds);
    // The group's feeds come from the server, so the test waits for exactly one.
    await(() -> feeds.getCount() == 1);
    assertEquals("今天的早安新闻你听了吗？", feeds.getItemAtPosition(0));
    assertEquals("城市之声听友会", text(group, R.id.header_title));

    // The same page's special entry opens FMSpecialActivity, whose intro arrives asynchronously.
    find(more.getWindow().getDecorView(), "新年特别节目").performClick();
    Activity special = start(shadowOf(more).getNextStartedActivity());
    assertEquals(FMSpecialActivity.class, special.getClass());
    await(() -> "城市之声的新年节目合集".equals(text(special, R.id.fm_special_intro)));
  }

  @Test
  public void shareForPointsOpensProgramSharePopupOnce() throws Exception {
    // Sets config value 2003 and five current points before the download. The download then shows
    // a dialog with the share-for-points button.
    AppComponents.getStorage().configStorage.setValue(2003, "1");
    AppComponents.currentPoint = 5;
    BaseActivity player = Robolectric.buildActivity(BaseActivity.class).setup().get();
    Program program = new Program();
    program.id = 2999; // never downloaded (the storages outlive a test)
    DownloadHelper.downloadTrack(player, program, true);
    // The dialog's button starts the points activity; its intent is read from the player's shadow.
    ShadowDialog.getLatestDialog().findViewById(R.id.sub_dialog_share_program_to_get_point).performClick();
    ActivityController<? extends Activity> points = Robolectric.buildActivity(SubGainPointsActivity.class,
        shadowOf(player).getNextStartedActivity()).setup();
    // Setting up the points activity makes it start the share pop window for program 2999.
    Intent share = shadowOf(points.get()).getNextStartedActivity();
    assertEquals(2999, share.getLongExtra("share_pop_window_program_id", 0));
    start(share);
    assertEquals(SharePopWindowActivity.class.getName(), share.getComponent().getClassName());
    // Starting the share activity shows a dialog.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // After a pause and resume the points activity starts nothing more, so the share opens only
    // once.
    points.pause().resume();
    assertNull(shadowOf(points.get()).getNextStartedActivity());
    AppComponents.getStorage().configStorage.setValue(2003, "0"); // the storages outlive a test
  }

  /**
   * Any explicit intent can be started: the class comes from the component name. An intent without
   * a component throws NullPointerException, and an unknown class name throws
   * ClassNotFoundException.
   */
  @SuppressWarnings("unchecked")
  private static Activity start(Intent intent) throws Exception {
    return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup().get();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * A depth-first, pre-order search returns the first TextView whose text equals this string
   * exactly, or null. contentEquals compares against any CharSequence, styled text included.
   */
  private static TextView find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    // The instanceof check in the loop condition skips the loop for views that are not groups.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      TextView found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Up to 300 tries 20 ms apart (about six seconds), idling the main looper so posted work runs.
   * The last call fails the test with "timed out" instead of returning quietly.
   */
  private static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 300 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }
}
