/*
 * Runs whole account tasks through the real screens against StubServer. The tasks are signing in,
 * recording and publishing a draft into an album, making, renaming and deleting albums, commenting
 * on a moment, and binding a phone. Each step starts the activity that the previous one asked for,
 * through start, which registers its controller in the static started list. leave destroys those
 * controllers after every test. Waits use AccountTest.await, which polls and idles the main
 * looper. Outcomes are checked both on the screens and in ServerState's collections. signOut first
 * clears the session, uploads and albums, because the storages persist from test to test.
 */
package com.dorvinia.lizhifm.account;

import static com.dorvinia.lizhifm.account.AccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.account.LoginActivity;
import com.dorvinia.lizhifm.activities.adapters.AlbumListAdapter;
import com.dorvinia.lizhifm.activities.fm.AlbumInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.MyActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.activities.profile.UserProfileActivity;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.page.json.view.PageJumpHandler;
import com.dorvinia.lizhifm.util.AppSettings;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.ServerState;

/** The signed-in account's own name and radio at work: drafts, publishing, albums, comments, the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
  private static final List<ActivityController<?>> started = new ArrayList<>();
  /**
   * Read when the test instance is built, after the application has started the server; it is the
   * server's live state, shared by all tests.
   */
  private final ServerState server = TestRadioApplication.server.state;

  @Before
  public void signOut() {
    AppComponents.getStorage().sessionStorage.reset(); // the storages outlive a test, other tests' drafts and albums too
    // A null where clause makes SQLiteDatabase.delete remove every row.
    AppComponents.getStorage().uploadStorage.database.delete("uploads", null);
    AppComponents.getStorage().albumStorage.db.delete("album", null);
    // Every media source reports 5000 ms, so recorder and player always see the same fixed length.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    // Granted up front so the record screen can record without a permission prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
  }

  @Test
  public void jockeyRecordsKeepsAndPublishesIntoAnAlbumItMade() throws Exception {
    signIn("host@example.com", "host-pass");
    // The album is made first so that the publish screen's album list has it to pick.
    Album album = newAlbum(albumTiles(1002), "周末书单");
    // The screen opened by jump 11 is used as the recorder: start, three seconds of looper time,
    // then save.
    Activity record = jump("11");
    record.findViewById(R.id.record_start).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    record.findViewById(R.id.record_save).performClick();

    // The draft list opened by jump 12 shows the new draft first, belonging to radio 1002.
    Activity list = jump("12");
    ListView drafts = list.findViewById(R.id.draft_list);
    assertEquals(1002, ((Upload) drafts.getItemAtPosition(0)).radioId);
    // The item click opens the publish screen, whose intent is started by hand on the next line.
    drafts.performItemClick(null, 0, 0);
    Activity pub = start(shadowOf(list).getNextStartedActivity());
    pub.findViewById(R.id.pub_program_album).performClick();
    ListView albums = start(shadowOf(pub).getNextStartedActivity()).findViewById(R.id.select_album_list);
    await(() -> albums.getCount() == server.radioAlbums.get(1002L).size()); // past its first page of 20
    for (int i = 0; i < albums.getCount(); i++) {
      // Items are compared to the album's name, and a match is clicked to select that album for
      // the program.
      if (album.name.equals(albums.getItemAtPosition(i))) {
        albums.performItemClick(null, i, 0);
      }
    }
    pub.<EditText>findViewById(R.id.pub_program_name).setText("夜读录音");
    // The header's right button submits; it starts a separate screen that does the upload and
    // finishes when it is done.
    pub.findViewById(R.id.header_right_button).performClick();
    Activity publish = start(shadowOf(pub).getNextStartedActivity());
    await(publish::isFinishing);
    // The server keeps the newest program at index 0 of the radio's list.
    assertEquals("夜读录音", server.radioPrograms.get(1002L).get(0).getName());
    long program = server.radioPrograms.get(1002L).get(0).id;
    await(() -> server.albumPrograms.get(album.id).contains(program)); // filed under the album

    // The radio's page is opened again, and its programs fragment must list the published name
    // once it has loaded.
    FMInfoActivity page = start(FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), 1002));
    RadioProgramsFragment listed =
        (RadioProgramsFragment) page.getSupportFragmentManager().findFragmentById(R.id.fm_info_programs_layout);
    await(() -> listed.programs.stream().map((Program p) -> p.name).anyMatch("夜读录音"::equals));
  }

  @Test
  public void jockeyMakesEditsAndDeletesAlbumsOfItsRadioOnlyOnTheServer() throws Exception {
    signIn("host@example.com", "host-pass");
    RecyclerView others = albumTiles(1001);
    // The page of radio 1001 lists albums but starts with no add tile, since that radio is not the
    // account's own.
    await(() -> others.getAdapter().getItemCount() > 0);
    assertTrue(!tile(others, 0).isAddEntry); // not one's own radio: no add tile

    RecyclerView mine = albumTiles(1002);
    Album added = newAlbum(mine, "新专辑");
    assertEquals(added.id, server.radioAlbums.get(1002L).get(0).id); // the server's album, listed first
    assertEquals("周末读的书", server.radioAlbums.get(1002L).get(0).getIntro());

    Activity info = start(AlbumInfoActivity.createIntent(RuntimeEnvironment.getApplication(), added.id, 1002, 0));
    assertTrue(info.findViewById(R.id.album_info_detail_edit).isShown()); // one's own radio's album
    info.findViewById(R.id.album_info_detail_edit).performClick();
    Activity edit = start(shadowOf(info).getNextStartedActivity());
    // A blank name, here a single space, is refused on the screen without finishing it.
    edit.<EditText>findViewById(R.id.edit_album_name).setText(" ");
    edit.findViewById(R.id.edit_album_save).performClick();
    assertTrue(!edit.isFinishing()); // no name: refused on the screen
    edit.<EditText>findViewById(R.id.edit_album_name).setText("改过的专辑");
    edit.findViewById(R.id.edit_album_save).performClick();
    await(edit::isFinishing);
    // A fresh page load of radio 1002 has to show the new name as the server now keeps it.
    RecyclerView again = albumTiles(1002);
    await(() -> tiles(again).stream().anyMatch(a -> a.id == added.id && "改过的专辑".equals(a.name)));

    assertTrue(info.findViewById(R.id.album_info_detail_delete).isShown());
    // Deleting asks for confirmation, and the dialog's positive button confirms it.
    info.findViewById(R.id.album_info_detail_delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(info::isFinishing);
    await(() -> tiles(again).stream().noneMatch(a -> a.id == added.id));
    // The album is gone from the server's list as well as from the page.
    assertTrue(server.radioAlbums.get(1002L).stream().noneMatch(a -> a.id == added.id));
  }

  @Test
  public void albumsPagePastTheFirstLoad() throws Exception {
    // This test runs signed out, since signOut reset the session, so the album list loads without
    // an account.
    RecyclerView tiles = albumTiles(1002);
    int all = server.radioAlbums.get(1002L).size();
    // Each round scrolls to the last item to load the next page, then checks the count; await
    // repeats this until every page is in.
    await(() -> {
      tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1); // to the end: the next page
      return tiles.getAdapter().getItemCount() == all + 1; // each album once, then the footer
    });
  }

  @Test
  public void momentCommentShowsTheAccountsOwnName() throws Exception {
    signIn("host@example.com", "host-pass");
    Activity profile = start(UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), 9001));
    ListView moments = profile.findViewById(R.id.user_profile_moments);
    await(() -> moments.getCount() > 0);
    // The first moment on the profile of user 9001 opens its detail screen, started by hand next.
    moments.performItemClick(null, 0, 0);
    Activity moment = start(shadowOf(profile).getNextStartedActivity());
    ((EmojiMsgEditor) moment.findViewById(R.id.moment_editor)).getEditTextView().setText("好听");
    moment.findViewById(R.id.moment_editor).findViewById(R.id.editor_send_btn).performClick();
    // The comment must appear prefixed with the signed-in account's name as the server knows it.
    await(() -> ((TextView) moment.findViewById(R.id.moment_comment_text)).getText().toString().contains("主播小城: 好听"));
  }

  @Test
  public void signedOutTheDraftsPathsAskForSignIn() throws Exception {
    // The last recording path names a file that does not exist.
    AppSettings.setLastRecordFilePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.aac").getPath());
    NavBarActivity home = Robolectric.buildActivity(NavBarActivity.class).setup().get();
    // Started with no session, home's first started activity is the login screen.
    assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    // handleJump returns 1 for the jump it handles; signed out, jump 12 also leads to login.
    assertEquals(1, PageJumpHandler.handleJump(from, "lizhi://jump?clientparams=12"));
    assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void phoneBindsWithTheCatalogueCode() throws Exception {
    signIn("bind@example.com", "pw");
    Activity my = start(MyActivity.createIntent(RuntimeEnvironment.getApplication()));
    my.findViewById(R.id.my_account_security).performClick();
    Activity security = start(shadowOf(my).getNextStartedActivity());
    security.findViewById(R.id.activity_account_security_bound_now).performClick();
    // The security screen starts the bind screen for a result, so its intent comes from the
    // for-result record.
    Activity bind = start(shadowOf(security).getNextStartedActivityForResult().intent);
    bind.<EditText>findViewById(R.id.bind_phone_number).setText("13900000002");
    bind.<EditText>findViewById(R.id.bind_phone_code).setText("246810"); // the README's code
    bind.findViewById(R.id.bind_phone_button).performClick();
    await(bind::isFinishing);
    // RESULT_OK is the result the security screen receives on a successful bind.
    assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    // After success, session key 48 holds the bound number.
    assertEquals("13900000002", AppComponents.getStorage().sessionStorage.get(48));
  }

  /**
   * Submits the login form and waits for the screen to finish; a refused login ends in await's
   * timeout failure.
   */
  private static void signIn(String name, String password) throws Exception {
    Activity login = start(LoginActivity.createIntent(RuntimeEnvironment.getApplication()));
    login.<EditText>findViewById(R.id.login_name).setText(name);
    login.<EditText>findViewById(R.id.login_password).setText(password);
    login.findViewById(R.id.login_button).performClick();
    await(login::isFinishing);
  }

  /** Makes an album from the add tile of one's radio's albums; the page lists it once the server has it. */
  private static Album newAlbum(RecyclerView tiles, String name) throws Exception {
    // Waits for more than the add tile alone, so the page's first load has come in.
    await(() -> tiles.getAdapter().getItemCount() > 1);
    // Only one's own radio starts with the add entry; for any other radio this assertion fails.
    assertTrue(tile(tiles, 0).isAddEntry);
    tiles.getChildAt(0).performClick();
    // The tile's context is the radio page, and its next started intent is the album editor.
    Activity add = start(shadowOf((Activity) tiles.getContext()).getNextStartedActivity());
    add.<EditText>findViewById(R.id.edit_album_name).setText(name);
    // Every album made here gets the same intro, which the album test checks on the server.
    add.<EditText>findViewById(R.id.edit_album_intro).setText("周末读的书");
    add.findViewById(R.id.edit_album_save).performClick();
    await(add::isFinishing);
    await(() -> tiles(tiles).stream().anyMatch(a -> name.equals(a.name)));
    // Returns the first tile with that name; the names used in these tests differ.
    return tiles(tiles).stream().filter(a -> name.equals(a.name)).findFirst().get();
  }

  /** The albums on a radio's page. */
  private static RecyclerView albumTiles(long radioId) throws Exception {
    return start(FMInfoActivity.createIntent(RuntimeEnvironment.getApplication(), radioId))
        .findViewById(R.id.album_recyclerView);
  }

  private static List<Album> tiles(RecyclerView tiles) {
    // The adapter's live list is returned, so it grows as further pages load.
    return ((AlbumListAdapter) tiles.getAdapter()).albums;
  }

  private static Album tile(RecyclerView tiles, int position) {
    return tiles(tiles).get(position);
  }

  /** Follows a page jump (clientparams) to the screen it opens. */
  private static Activity jump(String params) throws Exception {
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    // The jump is handled from a bare Activity, whose next started intent is the target screen.
    assertEquals(1, PageJumpHandler.handleJump(from, "lizhi://jump?clientparams=" + params));
    return start(shadowOf(from).getNextStartedActivity());
  }

  @SuppressWarnings("unchecked")
  private static <T extends Activity> T start(Intent intent) throws Exception {
    // The unchecked cast assumes that the class named in the explicit intent is an Activity of
    // type T.
    ActivityController<T> screen =
        Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    // Registered so that leave destroys it after the test.
    started.add(screen);
    return screen.setup().get();
  }

  /** Destroys the screens started, as the platform does once they are left (their listeners go). */
  @After
  public void leave() {
    // Each screen goes through pause, stop and destroy in that order, the order a resumed activity
    // follows.
    started.forEach(screen -> screen.pause().stop().destroy());
    started.clear();
  }
}
