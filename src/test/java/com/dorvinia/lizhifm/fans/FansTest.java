/*
 * Tests a radio's fan list against the app's test server. One test registers a user, favourites
 * radio 1002 and follows the intro page's fans row into RadioFansListActivity; the other seeds 25
 * fans for radio 1003 and drives the list's scroll listener directly to check paging. Both poll
 * with await, which idles the main looper between checks for about 6 s at most.
 */
package com.dorvinia.lizhifm.fans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorvinia.lizhifm.*;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.RadioFansListActivity;
import com.dorvinia.lizhifm.network.scene.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubserver.ServerState;

/** A radio's fans: the intro's fans row opens their list, which pages on as it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class FansTest {

  @Test
  public void favoriteMakesFanShownFromIntro() throws Exception {
    // The uid from before registering lets the wait detect when the new session's uid is stored.
    long before = AppComponents.getStorage().sessionStorage.getUid();
    AppComponents.getNetSceneQueue().send(new RegisterScene("fan1@example.com", "pw", "Fan One", null, 0, 0, null, null, null));
    await(() -> AppComponents.getStorage().sessionStorage.getUid() != before);
    // The favourite is sent only after the new uid is stored, so it goes out for the registered
    // user.
    AppComponents.getNetSceneQueue().send(new RequestAddFavoritesScene(1002));
    long uid = AppComponents.getStorage().sessionStorage.getUid();
    await(() -> TestRadioApplication.server.state.radioFans.containsKey(1002L)
        && TestRadioApplication.server.state.radioFans.get(1002L).contains(uid));
    // Radio info is fetched after the server lists the fan, so the stored fansCount is at least 1
    // before the intro page opens and its fans row is expected to be visible.
    AppComponents.getNetSceneQueue().send(new RadioInfoScene(1002, null));
    await(() -> AppComponents.getStorage().radioStorage.getRadio(1002) != null
        && AppComponents.getStorage().radioStorage.getRadio(1002).fansCount >= 1);
    Activity page = start(FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1002));
    View row = page.findViewById(R.id.radio_intro_fans_layout);
    assertEquals(View.VISIBLE, row.getVisibility());
    row.performClick();
    ListView list = start(shadowOf(page).getNextStartedActivity()).findViewById(R.id.radio_fans_list);
    await(() -> list.getCount() >= 1);
    // The new fan is expected as the last row.
    assertEquals("Fan One", list.getItemAtPosition(list.getCount() - 1));
  }

  @Test
  public void scrollingLoadsNextPageUntilTheLast() throws Exception {
    ServerState state = TestRadioApplication.server.state;
    Set<Long> fans = new LinkedHashSet<>();
    for (long uid = 9001; uid <= 9025; uid++) {
      fans.add(uid);
    }
    // 25 ids, 9001 to 9025, kept in insertion order: with pages of 20 the list first shows 20,
    // then 25 after one more page.
    state.radioFans.put(1003L, fans);
    ListView list = start(RadioFansListActivity.createIntent(RuntimeEnvironment.getApplication(), 1003, "r"))
        .findViewById(R.id.radio_fans_list);
    await(() -> list.getCount() == 20);
    // The list's private scroll listener is read by reflection so scroll positions can be fed in
    // without laying out rows.
    Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
    field.setAccessible(true);
    AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field.get(list);
    // Requests with code 60 are counted from here, since the shared log holds earlier ones.
    int asked = Collections.frequency(state.requests, 60);
    scroll.onScroll(list, 0, 5, 20); // far from the end: no page asked
    assertEquals(asked, Collections.frequency(state.requests, 60));
    // First visible 3 plus 15 visible reaches item 18 of 20, near enough to the end to ask for the
    // next page.
    scroll.onScroll(list, 3, 15, 20);
    await(() -> list.getCount() == 25);
    scroll.onScroll(list, 10, 15, 25); // the last page came: nothing more is asked
    assertEquals(asked + 1, Collections.frequency(state.requests, 60));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Activity> T start(Intent intent) throws Exception {
    return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup().get();
  }

  private static void await(Callable<Boolean> condition) throws Exception {
    // 300 checks with 20 ms sleeps, about 6 s, idling the main looper each time.
    for (int i = 0; i < 300 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }
}
