/*
 * Opens JSON page 3005 and checks each kind of component on it: entrances, tags, radios, an ad,
 * program lists, groups, label classes and the new-version entry. open waits until the page's
 * content has loaded. Each test then finds views by their exact text through texts and find, taps
 * them, and reads the started intent with next, which also asserts the target activity.
 */
package com.dorvinia.lizhifm.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FMRadioListActivity;
import com.dorvinia.lizhifm.activities.sns.SNSHomeActivity;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.views.ImageAdItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The page of the other component types (3005): each shows its data and a tap runs its job. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

  @Test
  public void entranceTagsRadiosAndAdShowTheirDataAndRunTheirActions() throws Exception {
    Activity activity = open();
    assertNotNull(text(activity, "全部电台"));
    assertNotNull(text(activity, "电台组"));
    ((View) text(activity, "排行榜").getParent()).performClick();
    assertEquals(3004, next(activity, PageActivity.class).getIntExtra("page_id", 0));
    // The first ImageAdItemView on the page opens radio 1001.
    find(activity.getWindow().getDecorView(), ImageAdItemView.class).get(0).performClick();
    assertEquals(1001L, next(activity, FMInfoActivity.class).getLongExtra("radio_id", 0));
  }

  @Test
  public void programListsReplaceTheirBatchAndGroupsOpen() throws Exception {
    Activity activity = open();
    // The first program of radio 1001 is expected twice both before and after the batch is
    // replaced.
    String program = TestRadioApplication.server.state.radioPrograms.get(1001L).get(0).getName();
    assertEquals(2, texts(activity, program).size());
    text(activity, "换一批").performClick();
    assertEquals(2, texts(activity, program).size());
    // Any group id from the server state; the group's text is the shown prefix followed by that
    // id.
    long sns = TestRadioApplication.server.state.sns.keySet().iterator().next();
    text(activity, "群组 " + sns).performClick();
    assertEquals(sns, next(activity, SNSHomeActivity.class).getLongExtra("sns_id", 0));
  }

  @Test
  public void labelClassesOpenTheirLabelsAndNewVersionChecks() throws Exception {
    // Label class 7 with rank 1 and label 71 in class 7 go straight into the tables; the same
    // ContentValues is reused, so the label row also carries rank 1.
    ContentValues row = new ContentValues();
    row.put("id", 7);
    row.put("name", "音乐");
    row.put("rank", 1);
    AppComponents.getStorage().radioLabelClassStorage.database.insert("label_class", row);
    row.put("name", "流行");
    row.put("id", 71);
    row.put("class_id", 7);
    AppComponents.getStorage().radioLabelClassStorage.database.insert("label_info", row);
    // Settings entry 50 is set to 1 before the page opens; the new-version text is then expected
    // to be visible.
    AppComponents.getSettingsStorage().setValue(50, Integer.valueOf(1));
    Activity activity = open();
    text(activity, "音乐").performClick();
    text(activity, "流行").performClick();
    assertEquals(71L, next(activity, FMRadioListActivity.class).getLongExtra("list_id", 0));
    TextView newVersion = text(activity, "发现新版本");
    assertEquals(View.VISIBLE, newVersion.getVisibility());
    newVersion.performClick();
    // The check's progress shows until its answer (op 10) comes.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    // Up to 100 rounds of 50 ms, each idling the main looper, about 5 s in all, for the progress
    // dialog to close.
    for (int i = 0; i < 100 && progress.isShowing(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse(progress.isShowing());
    assertTrue(TestRadioApplication.server.state.requests.contains(10));
  }

  /**
   * Builds page 3005 with its title and polls for up to about 5 s until the batch-swap text
   * appears, which marks loaded content; it returns even if the text never shows, and the later
   * lookups then find nothing.
   */
  private static Activity open() throws Exception {
    Activity activity = Robolectric.buildActivity(PageActivity.class,
        PageActivity.createIntent(RuntimeEnvironment.getApplication(), 3005, "更多")).setup().get();
    for (int i = 0; i < 100 && text(activity, "换一批") == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static Intent next(Activity activity, Class<?> type) {
    // Pops the next started intent and asserts that it targets type.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return intent;
  }

  private static List<TextView> texts(Activity activity, String text) {
    // removeIf can change the list because find always builds a new ArrayList.
    List<TextView> found = find(activity.getWindow().getDecorView(), TextView.class);
    found.removeIf(view -> !text.contentEquals(view.getText()));
    return found;
  }

  private static TextView text(Activity activity, String text) {
    // Null when no view has the text, otherwise the first in depth-first order.
    List<TextView> found = texts(activity, text);
    return found.isEmpty() ? null : found.get(0);
  }

  private static <T> List<T> find(View view, Class<T> type) {
    // Collects the view and every descendant that is a T, each parent before its children.
    List<T> found = new ArrayList<>();
    if (type.isInstance(view)) {
      found.add(type.cast(view));
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found.addAll(find(((ViewGroup) view).getChildAt(i), type));
    }
    return found;
  }
}
