/*
 * Runs the radio page's program list, its sort and search and its QR code popup, publishing a
 * stored draft through PubProgramActivity, and live items parsed from page JSON, all against the
 * test application's server. The publishing test recreates the publishing screen while its album
 * list is open, so the album picked still has to reach the new instance. Screens are built from
 * the Intents the shadows record, and await drains the main looper until a condition holds or
 * about 6 s pass.
 */
package com.dorvinia.lizhifm.fmrest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.dorvinia.lizhifm.*;
import com.dorvinia.lizhifm.activities.fm.*;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.model.RadioProgram;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.page.json.components.BaseComponent;
import com.dorvinia.lizhifm.views.*;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The radio page's program list and QR code, publishing a draft, and a page's live shows. */
@RunWith(RobolectricTestRunner.class)
public class FmRestTest {

  @Test
  public void radioPageListsOrdersAndSearchesPrograms() throws Exception {
    FMInfoActivity page = start(FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1001));
    RadioProgramsFragment list = (RadioProgramsFragment) page.getSupportFragmentManager()
        .findFragmentById(R.id.fm_info_programs_layout);
    await(() -> list.programs.size() >= 3);
    assertOrder(list.programs, false); // the top program, then the newest first
    // The sort button flips the order, checked again from the third program on.
    page.findViewById(R.id.program_list_header_sort).performClick();
    assertOrder(list.programs, true);
    page.findViewById(R.id.program_list_header_search).performClick();
    // The search screen is built from the Intent the page asked to start.
    Activity search = start(shadowOf(page).getNextStartedActivity());
    search.<EditText>findViewById(R.id.program_search_keyword).setText("路况");
    search.findViewById(R.id.program_search_button).performClick();
    ListView found = search.findViewById(R.id.program_search_list);
    // The keyword has to match exactly one program, whose name the first row shows.
    await(() -> found.getCount() == 1 && "午间路况".equals(found.getItemAtPosition(0)));

    page.findViewById(R.id.header_right_button).performClick(); // the radio's QR code
    PopupWindow qr = shadowOf(page.getApplication()).getLatestPopupWindow();
    // The save button turning enabled is taken as the QR code being ready.
    await(() -> qr.getContentView().findViewById(R.id.btn_save_qrcodes).isEnabled());
    assertNotNull(qr.getContentView().<ImageView>findViewById(R.id.qrcodes_image).getDrawable());
  }

  @Test
  public void publishesADraftWithItsAlbumAndText() throws Exception {
    // Registering signs a user in; the await waits for the session.
    AppComponents.getNetSceneQueue().send(new RegisterScene("pub@example.com", "pw", "Pub", null, 0, 0, null, null, null));
    await(() -> AppComponents.getStorage().sessionStorage.isLoggedIn());
    Upload upload = new Upload();
    upload.name = "draft";
    upload.radioId = 1001;
    // A draft with a radio but no album, so the album has to come from the list.
    AppComponents.getStorage().uploadStorage.saveUpload(upload, false);
    DraftListActivity drafts = start(DraftListActivity.createIntent(RuntimeEnvironment.getApplication()));
    ListView rows = drafts.findViewById(R.id.draft_list);
    for (int i = 0; i < rows.getCount(); i++) {
      if (rows.getItemAtPosition(i) instanceof Upload && ((Upload) rows.getItemAtPosition(i)).id == upload.id) {
        rows.performItemClick(null, i, i); // this draft's row
      }
    }
    // Kept as a controller so it can be recreated below.
    ActivityController<PubProgramActivity> opened =
        Robolectric.buildActivity(PubProgramActivity.class, shadowOf(drafts).getNextStartedActivity()).setup();
    Activity pub = opened.get();
    pub.findViewById(R.id.pub_program_text).performClick();
    Intent edit = shadowOf(pub).getNextStartedActivityForResult().intent;
    // The text editor's answer comes back as RESULT_OK with a content extra, which
    // onActivityResult reads as request 5.
    shadowOf(pub).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", "about it"));
    pub.findViewById(R.id.pub_program_album).performClick();
    // Opening the album list puts this publishing screen in SelectAlbumActivity.picker.
    Activity albums = start(shadowOf(pub).getNextStartedActivity());
    pub = opened.recreate().get(); // turned while the album list is open
    ListView albumRows = albums.findViewById(R.id.select_album_list);
    await(() -> albumRows.getCount() > 0);
    // The tap reaches the recreated screen through picker, so its album label shows the row's
    // name.
    albumRows.performItemClick(null, 0, 0);
    assertEquals(albumRows.getItemAtPosition(0), pub.<TextView>findViewById(R.id.pub_program_album).getText().toString());
    pub.<EditText>findViewById(R.id.pub_program_name).setText("Morning");
    pub.findViewById(R.id.header_right_button).performClick();
    // Done starts the upload screen with this draft's id and finishes the publishing screen.
    assertEquals(upload.id, shadowOf(pub).getNextStartedActivity().getLongExtra("upload_id", 0));
    Upload kept = AppComponents.getStorage().uploadStorage.getUploadById(upload.id);
    assertEquals("Morning", kept.name);
    assertEquals("about it", kept.programText);
    // The first album the server holds for radio 1001 is the first row shown.
    assertEquals(TestRadioApplication.server.state.radioAlbums.get(1001L).get(0).id, (long) kept.albumIds.get(0));
    assertTrue(pub.isFinishing());
  }

  @Test
  public void pageLiveOpensUnlessEnded() throws Exception {
    // Item 71 (state 1, with an audio url) and item 72 (state -1) come only from this parsed JSON.
    BaseComponent.parseComponent(null, new JSONObject("{\"type\":\"liveProgram\",\"items\":[{\"id\":71,\"name\":\"on\","
        + "\"state\":1,\"url\":\"" + TestRadioApplication.server.url("/audio/2001.mp3") + "\"},"
        + "{\"id\":72,\"name\":\"over\",\"state\":-1}]}"));
    Activity host = Robolectric.setupActivity(Activity.class);
    LiveItemView item = new LiveItemView(host);
    item.bind(72, null);
    item.performClick();
    // The ended item starts nothing and shows the ended toast instead.
    assertNull(shadowOf(host).getNextStartedActivity());
    assertEquals(host.getString(R.string.live_status_is_end), ShadowToast.getTextOfLatestToast());
    item.bind(71, null);
    item.performClick();
    Activity live = start(shadowOf(host).getNextStartedActivity());
    // The live item opens a screen titled with its name.
    assertEquals("on", live.<Header>findViewById(R.id.header).getTitle());
    assertFalse(live.isFinishing());
  }

  private static void assertOrder(List<RadioProgram> programs, boolean oldestFirst) {
    assertTrue(programs.get(0).isHead);
    // Starts at 2 because index 0 is the head program, so only pairs after it are compared; equal
    // times count as oldest first.
    for (int i = 2; i < programs.size(); i++) {
      assertEquals(oldestFirst, programs.get(i - 1).createTime <= programs.get(i).createTime);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Activity> T start(Intent intent) throws Exception {
    // The class is read from the intent's component name, so any started screen can be built.
    return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup().get();
  }

  private static void await(Callable<Boolean> condition) throws Exception {
    // At most 300 rounds of 20 ms sleep and a looper drain, about 6 s.
    for (int i = 0; i < 300 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }
}
