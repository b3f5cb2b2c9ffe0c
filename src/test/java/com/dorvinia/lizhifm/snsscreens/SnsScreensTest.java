/*
 * Opens the group and feed screens through page actions of type 11 and 12, and checks them against
 * the stub server and the app storage. open() parses an action, starts it from a blank activity,
 * and builds whatever activity its intent names. await advances the main looper 20 ms of simulated
 * time each round as well as sleeping. The group test first signs up a new account, stores a group
 * and a feed locally, and then uses the server's member list to decide whether leaving succeeds.
 */
package com.dorvinia.lizhifm.snsscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.model.FeedRecord;
import com.dorvinia.lizhifm.model.Sns;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.page.json.action.Action;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The group and feed screens, opened by page actions 11 and 12, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SnsScreensTest {

  @Test
  public void feedShowsItsTextAndCommentsOrSaysItIsGone() throws Exception {
    // The action is written with unquoted keys and single quotes, which org.json's parser accepts.
    Activity feed = open("{type:12,id:5001,extraData:{snsId:4001,snsName:'早安'}}");
    ListView comments = (ListView) feed.findViewById(R.id.feed_comments);
    // Comments arrive asynchronously, so the wait is on their count before the first one is
    // checked.
    await(() -> comments.getCount() == 2);
    assertEquals("欢迎留言", comments.getAdapter().getItem(0));
    await(() -> text(feed, R.id.feed_content).equals("今天的早安新闻你听了吗？"));

    // The server has no feed 5999, so the screen shows feed_gone.
    Activity gone = open("{type:12,id:5999,extraData:{snsId:4001,snsName:'早安'}}");
    await(() -> text(gone, R.id.feed_content).equals(gone.getString(R.string.feed_gone)));
  }

  @Test
  public void groupListsItsFeedsAndIsLeftOnlyByAMember() throws Exception {
    // The uid before signing up. Once it changes, the registration has been applied to the
    // session.
    long before = AppComponents.getStorage().sessionStorage.getUid();
    AppComponents.getNetSceneQueue().send(new RegisterScene("sns@example.com", "pw", "Fan", null, 0, 0, null, null, null));
    await(() -> AppComponents.getStorage().sessionStorage.getUid() != before);
    Sns sns = new Sns();
    sns.id = 4001;
    sns.title = "城市之声听友会";
    sns.intro = "听早安新闻的人";
    sns.radioId = 1001;
    sns.members = 1;
    sns.feeds = 1;
    // Saved only to local storage, and the screen's texts below are checked against these values.
    AppComponents.getStorage().snsStorage.saveSns(sns, false);
    FeedRecord record = new FeedRecord();
    record.id = 5001;
    record.snsId = 4001;
    record.content = "今天的早安新闻你听了吗？";
    AppComponents.getStorage().feedStorage.saveFeeds(Collections.singletonList(record));

    // Found by its radio when the id is unknown; a feed opens its screen.
    Activity home = open("{type:11,id:77,extraData:{radioId:1001}}");
    // Group id 77 is unknown, so the screen finds group 4001 through radio 1001.
    assertEquals("听早安新闻的人", text(home, R.id.sns_home_intro));
    // One member and one feed, formatted through the counts string.
    assertEquals(home.getString(R.string.sns_home_counts, 1, 1), text(home, R.id.sns_home_counts));
    ListView feeds = (ListView) home.findViewById(R.id.sns_home_feeds);
    feeds.performItemClick(null, 0, 0);
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(5001, next.getLongExtra("feed_id", 0));
    assertEquals("城市之声听友会", next.getStringExtra("sns_name"));

    // Not a member: the server refuses and the group stays.
    home.findViewById(R.id.header_right_button).performClick();
    // The server refuses the leave because this uid isn't among the group's members, so a toast
    // appears and the group stays stored.
    await(() -> home.getString(R.string.sns_home_leave_failed).equals(ShadowToast.getTextOfLatestToast()));
    assertNotNull(AppComponents.getStorage().snsStorage.getSnsById(4001));

    // With the signed-in uid added to the server's members, the second leave succeeds, finishes
    // the screen and removes the group from storage.
    TestRadioApplication.server.state.sns.get(4001L).members.add(AppComponents.getStorage().sessionStorage.getUid());
    home.findViewById(R.id.header_right_button).performClick();
    await(home::isFinishing);
    assertNull(AppComponents.getStorage().snsStorage.getSnsById(4001));
  }

  private static Activity open(String action) throws Exception {
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    // start must return true, or no intent was recorded for the lines below to read.
    assertTrue(Action.parse(new JSONObject(action), "t").start(from, "t"));
    Intent intent = shadowOf(from).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  private static void await(BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      // idleFor also advances the clock 20 ms, so delayed posts come due as the real time passes.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
