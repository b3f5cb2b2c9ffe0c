/*
 * Tests custom views inside a plain FragmentActivity whose content is a FrameLayout root. show
 * adds a view at a fixed size and lays the root out at 1000x2000. touch sends made-up events timed
 * from the present moment, and idle advances the main looper's clock so delayed posts and
 * animations run. Each test wires listeners that record their calls into a list or counter, then
 * compares the whole record, which pins the order of the callbacks as well as their values. The
 * last test loads a PNG from the resources through ImageLoader and the app's server.
 */
package com.dorvinia.lizhifm.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.views.LZViews.LZMoreTextView;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.views.tablayout.TabPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The views with behaviour of their own, driven by real input, and the image loader. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
  private FragmentActivity activity;
  private FrameLayout root;

  @Before
  public void setUp() {
    // A new activity for each test, so views from one test never carry into the next.
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    root = new FrameLayout(activity);
    activity.setContentView(root);
  }

  /** Adds the view to the window at the given size and lays it out. */
  private <T extends View> T show(T view, int width, int height) {
    // width and height may be WRAP_CONTENT; the root's fixed measure then settles the size.
    root.addView(view, new FrameLayout.LayoutParams(width, height));
    layout();
    return view;
  }

  private void layout() {
    // Called again whenever a test changes content that affects the size.
    root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1000, 2000);
  }

  /** A touch event at the time, in ms after the gesture's start. */
  private static void touch(View view, int action, float x, float y, long time) {
    // Each call takes a new uptime as the down time, and time only offsets the event time from it;
    // meta state is 0.
    long start = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(start, start + time, action, x, y, 0);
    view.dispatchTouchEvent(event);
    // The event comes from obtain's pool, so it is recycled once dispatched.
    event.recycle();
  }

  private static void idle(long millis) {
    // idleFor moves the main looper's clock forward, running the tasks posted with delays of up to
    // millis.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void seekBarFollowsTheFingerWithinZeroToMax() {
    LZSeekBar bar = show(new LZSeekBar(activity), 200, 40);
    final List<String> calls = new ArrayList<>();
    bar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch() {
        calls.add("start");
      }

      @Override
      public void onStopTrackingTouch(LZSeekBar seekBar) {
        calls.add("stop " + seekBar.getProgress());
      }

      @Override
      public void onProgressChanged(LZSeekBar seekBar, float value, boolean fromUser) {
        calls.add(value + " " + fromUser);
      }
    });
    // Down at x 50, a move far past the end of the track, then up at that same point.
    touch(bar, MotionEvent.ACTION_DOWN, 50, 20, 0);
    touch(bar, MotionEvent.ACTION_MOVE, 500, 20, 10);
    touch(bar, MotionEvent.ACTION_UP, 500, 20, 20);
    // The 200 px track maps 0..100: x 50 is 25, and x 500 is past the end, so 100.
    assertEquals("[start, 25.0 true, 100.0 true, stop 100.0]", calls.toString());
  }

  @Test
  public void byteLimitedInputCountsWhatIsLeft() {
    FixBytesEditText edit = show(new FixBytesEditText(activity), 600, 100);
    edit.setMaxBytes(30);
    edit.setText("abcdefghi");
    // 30 - 9 bytes = 21 bytes, 7 three-byte words.
    assertEquals(7, edit.getLeftWordsCount());
    edit.setText("一二三四五六七八九十一");
    // 11 characters of 3 bytes are 3 bytes over: one word short.
    assertEquals(-1, edit.getLeftWordsCount());
  }

  @Test
  public void moreTextCutsLongTextAndExpandsOnClick() {
    LZMoreTextView more = show(new LZMoreTextView(activity, null), 300, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The view's second child is the expand row, shown only when the text is cut.
    View expandRow = ((ViewGroup) more).getChildAt(1);
    TextView content = more.getTextView();
    more.setText("short");
    // idle lets the view finish its posted line measuring before visibility is read.
    idle(300);
    assertEquals(View.GONE, expandRow.getVisibility());

    StringBuilder text = new StringBuilder("line 0");
    for (int i = 1; i < 40; i++) {
      text.append("\nline ").append(i);
    }
    more.setText(text);
    idle(300);
    layout();
    assertEquals(View.VISIBLE, expandRow.getVisibility());
    // Cut text keeps three lines, so its measured height equals three line heights.
    assertEquals(content.getLineHeight() * 3, content.getMeasuredHeight());

    // A click grows the text to all its lines; the frames of the growth are played to its end.
    more.performClick();
    Animation grow = content.getAnimation();
    long now = AnimationUtils.currentAnimationTimeMillis();
    // Stepping the animation at now and again 1000 ms later drives it to its end without waiting
    // for real frames.
    grow.getTransformation(now, new Transformation());
    grow.getTransformation(now + 1000, new Transformation());
    assertEquals(View.GONE, expandRow.getVisibility());
    // Once grown, the maximum height fits all 40 lines.
    assertEquals(content.getLineHeight() * 40, content.getMaxHeight());
  }

  @Test
  public void swipeListLoadsMoreWhenADragEndsAtTheBottom() {
    SwipeLoadListView list = show(new SwipeLoadListView(activity), 400, 300);
    List<String> items = new ArrayList<>();
    for (int i = 0; i < 30; i++) {
      items.add("item " + i);
    }
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
    final int[] loads = new int[1];
    list.setOnLoadingListener(new SwipeLoadListView.OnLoadingListener() {
      @Override
      public void onLoadMore() {
        loads[0]++;
      }
    });
    layout();
    // Drag the list up through all its rows, hold still, and let go.
    touch(list, MotionEvent.ACTION_DOWN, 200, 290, 0);
    int y = 290;
    // Steps of 20 px every 10 ms until y passes -3000, far more than the 30 rows span, so the list
    // reaches its end.
    for (int t = 10; y > -3000; t += 10) {
      y -= 20;
      touch(list, MotionEvent.ACTION_MOVE, 200, y, t);
    }
    // A last move at the same y after a long pause leaves no speed to fling with at release.
    touch(list, MotionEvent.ACTION_MOVE, 200, y, 5000);
    touch(list, MotionEvent.ACTION_UP, 200, y, 5010);
    // 200 ms lets the view finish handling the release before the loads are counted.
    idle(200);
    assertEquals(29, list.getLastVisiblePosition());
    // One drag that ends at the bottom gives exactly one load.
    assertEquals(1, loads[0]);
  }

  @Test
  public void tabsAndPagerFollowEachOther() {
    ViewPager pager = new ViewPager(activity);
    pager.setId(View.generateViewId());
    TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
    adapter.addPage(new Fragment(), "one");
    adapter.addPage(new Fragment(), "two");
    adapter.addPage(new Fragment(), "three");
    // The pager is shown before its adapter is set, and the tabs are wired to it only after both
    // exist.
    show(pager, 1000, 1000);
    pager.setAdapter(adapter);
    TabLayout tabs = show(new TabLayout(activity), 900, 100);
    tabs.setupWithViewPager(pager);
    final List<String> calls = new ArrayList<>();
    tabs.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
      @Override
      public void onTabSelected(int index) {
        calls.add("clicked " + index);
      }

      @Override
      public void onTabReselected(int index) {
        calls.add("again " + index);
      }
    });
    tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        calls.add("selected " + tab.text);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        calls.add("unselected " + tab.text);
      }
    });
    assertEquals("two", tabs.getTabAt(1).text);

    // The first click on tab 2 reports the click, unselects "one", selects "three" and moves the
    // pager. The second click reports only a reselect.
    tabs.getChildAt(2).performClick();
    assertEquals(2, pager.getCurrentItem());
    tabs.getChildAt(2).performClick();
    // Moving the pager on its own changes the selected tab without any click callback.
    pager.setCurrentItem(0);
    assertEquals("[clicked 2, unselected one, selected three, again 2, unselected three, selected one]",
        calls.toString());

    tabs.setTabIndicatorVisible(1, true);
    // Each tab view's second child is its indicator.
    assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(1)).getChildAt(1).getVisibility());
  }

  @Test
  public void emojiEditorSendsOnlyTextWithinItsLimit() {
    EmojiMsgEditor editor = show(new EmojiMsgEditor(activity), 1000, ViewGroup.LayoutParams.WRAP_CONTENT);
    final List<CharSequence> sent = new ArrayList<>();
    editor.setOnSendListener(new EmojiMsgEditor.SendListener() {
      @Override
      public void onSend(CharSequence text) {
        sent.add(text.toString());
      }
    });
    View send = editor.findViewById(R.id.editor_send_btn);
    // At six bytes, "too long text" is over the limit, "   " counts as empty, and "hi" fits.
    editor.getEditTextView().setMaxBytes(6);
    editor.setText("too long text");
    send.performClick();
    // A rejected send shows a toast and never reaches the listener, so only "hi" is recorded.
    assertEquals(activity.getString(R.string.input_content_to_long), ShadowToast.getTextOfLatestToast());
    editor.setText("   ");
    send.performClick();
    assertEquals(activity.getString(R.string.input_content_empty), ShadowToast.getTextOfLatestToast());
    editor.setText("hi");
    send.performClick();
    assertEquals("[hi]", sent.toString());

    editor.findViewById(R.id.editor_emoji_btn).performClick();
    // 150 ms lets the emoji panel's opening run before its visibility is checked.
    idle(150);
    assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_emoji_layout).getVisibility());
    assertTrue(editor.getEmojiEditorIsShow());
  }

  @Test
  public void imageLoadsThroughTheLoaderFromLoopback() throws Exception {
    // The path is relative to the working directory, so the test must run from the module root.
    byte[] png = Files.readAllBytes(new File("src/main/res/drawable/default_user_cover.png").toPath());
    TestRadioApplication.server.state.images.put("/image/cover.png", png);
    ImageView view = show(new ImageView(activity), 96, 96);
    assertNull(view.getDrawable());
    ImageLoader.getInstance().displayImage(TestRadioApplication.server.url("/image/cover.png"), view);
    // Up to 100 rounds of a 50 ms sleep and a 10 ms looper advance, since the fetch finishes
    // outside the main looper and its result is shown through it.
    for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
      Thread.sleep(50);
      idle(10);
    }
    assertNotNull(view.getDrawable());
    // The decoded bitmap is 96 px wide, matching the view's size.
    assertEquals(96, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
  }
}
