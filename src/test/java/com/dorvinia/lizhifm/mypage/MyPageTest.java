/*
 * Drives the home, My, download, radio and search screens under Robolectric against
 * TestRadioApplication's ServerState, and checks what each screen shows and which activity it
 * starts. Each test builds an activity and waits with await until the asynchronous load reaches
 * the main looper. It then reads the started intent from the shadow and hands it to start to build
 * the next screen, so one test walks a whole chain of pages. Downloads and radio info are written
 * straight into app storage before the screen that reads them opens.
 */
package com.dorvinia.lizhifm.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.fm.AlbumInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FinderSearchActivity;
import com.dorvinia.lizhifm.activities.fm.MyActivity;
import com.dorvinia.lizhifm.activities.fm.MyDownloadActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.AlbumListFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.DownloadListFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.DownloadPodcastCategoryFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.SearchRadioListFragment;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.views.PodcastCategoryItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerState;

/**
 * The home page's program list; the "My" page from the home header and its downloads (edit mode deletes), a radio's albums from
 * the server, and the radio search with its paging, its no-result text and its exposure report.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
  /**
   * The server state the app's requests reach; tests seed radios and albums here and read them
   * back after the app acts.
   */
  private final ServerState server = TestRadioApplication.server.state;

  /**
   * Polls up to 500 times, sleeping 20 ms and then draining the main looper each round, so
   * callbacks posted by background work run between checks; that caps the wait at about 10 s. The
   * final call checks once more, so a condition that turns true on the last idle still passes and
   * one that never does fails with "timed out".
   */
  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  /**
   * setup takes the activity through create, start and resume and returns the live instance; the
   * raw Class lets a caller pass an intent captured from getNextStartedActivity and continue on
   * that page.
   */
  static <T> T start(Class<T> type, Intent intent) {
    return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
  }

  /**
   * Depth-first search for the first TextView whose text equals text exactly: the view itself is
   * checked before its children, and children in index order. Returns null when nothing matches,
   * which the await conditions read as "not loaded yet".
   */
  public static TextView textView(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      TextView found = textView(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Writes a download for a program of radio 1001 with the given status and creation time straight
   * into downloadStorage, so the list screens find it as if it had been downloaded.
   */
  static void addDownload(long programId, int status, long time) {
    Program program = new Program();
    program.id = programId;
    program.radioId = 1001;
    Download download = new Download();
    download.init(program, 0);
    download.status = status;
    download.createTime = time;
    AppComponents.getStorage().downloadStorage.add(download);
  }

  /**
   * Counts data rows only, because a ListView's adapter includes its header and footer views in
   * getCount; for example 4 adapter items with one header and one footer give 4 - 1 - 1 = 2.
   */
  static int rows(ListView list) {
    return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
  }

  @Test
  public void homeHeaderOpensMyPageWhoseDownloadsListAndDeleteInEditMode() throws Exception {
    // setup makes the home page start loading its programs; the await below waits until the
    // program title is on screen.
    NavBarActivity home = Robolectric.buildActivity(NavBarActivity.class).setup().get();
    // The radio list page's program list (its top programs): a row opens the program.
    await(() -> textView(home.getWindow().getDecorView(), "早安新闻") != null);
    View row = textView(home.getWindow().getDecorView(), "早安新闻");
    // The matched TextView has no click listener of its own, so the loop climbs parents to the row
    // that holds one; the title must sit inside such a row.
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    // The tapped row starts a page whose intent carries program_id 2001.
    assertEquals(2001, shadowOf(home).getNextStartedActivity().getLongExtra("program_id", 0));
    home.findViewById(R.id.nav_header_search_img).performClick();
    assertEquals(FinderSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    home.findViewById(R.id.header_user_icon).performClick();
    // The user icon's intent is replayed through start, so the test goes on inside MyActivity.
    MyActivity my = start(MyActivity.class, shadowOf(home).getNextStartedActivity());

    // Radio 1001's info is saved first; every download that addDownload writes belongs to that
    // radio.
    AppComponents.getStorage().radioStorage.saveRadioInfo(server.radios.get(1001L));
    long now = System.currentTimeMillis();
    // Two status-8 downloads, one now and one two days ago (2 * 24 * 3600 * 1000 ms, computed as
    // long), and one status-1 download; the two rows expected below are the two status-8 ones.
    addDownload(2001, 8, now);
    addDownload(2002, 8, now - 2 * 24 * 3600 * 1000L);
    addDownload(2003, 1, now);
    my.findViewById(R.id.my_downloads).performClick();
    MyDownloadActivity downloads = start(MyDownloadActivity.class, shadowOf(my).getNextStartedActivity());
    // The download list is the fragment in fragment_layout; its listView field is read directly.
    DownloadListFragment list = (DownloadListFragment) downloads.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    ListView rows = list.listView;
    // Finished downloads only, newest first, each the first of its day.
    assertEquals(2, rows(rows));
    // Both rows are marked because each is the first of its own day, 2001 today and 2002 two days
    // earlier.
    assertTrue(list.isItemMarked(2001) && list.isItemMarked(2002));

    // Tapping edit enters edit mode, which shows the bottom menu with delete.
    downloads.findViewById(R.id.edit_list_layout).performClick();
    assertEquals(View.VISIBLE, downloads.findViewById(R.id.download_collect_bottom_menu).getVisibility());
    // Selects the item at adapter position 1 using a freshly built row view; the wait below shows
    // the selected item is download 2001, the newest.
    rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
    assertEquals(1, list.getSelectedCount());
    // Delete only opens a confirmation dialog; its positive button is what removes the selected
    // download.
    downloads.findViewById(R.id.collect_download_list_delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The delete finishes asynchronously, so the test waits until storage no longer has 2001 and
    // the list no longer marks it.
    await(() -> AppComponents.getStorage().downloadStorage.getDownload(2001) == null && !list.isItemMarked(2001));
    assertEquals(View.GONE, downloads.findViewById(R.id.download_collect_bottom_menu).getVisibility());
    // Edit mode has ended, hiding the menu, and only download 2002 is left.
    assertEquals(1, rows(rows));

    // The radios with finished downloads, with their counts.
    my.findViewById(R.id.my_download_radios).performClick();
    // The same MyDownloadActivity class, opened from my_download_radios, hosts
    // DownloadPodcastCategoryFragment instead, so the started intent decides which fragment
    // appears.
    MyDownloadActivity radios = start(MyDownloadActivity.class, shadowOf(my).getNextStartedActivity());
    ListView radioRows = ((DownloadPodcastCategoryFragment) radios.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_layout)).listView;
    // Row 0 is radio 1001, the only radio that still has a finished download; its count text is
    // download_radio_programs formatted with 1.
    PodcastCategoryItemView radio = (PodcastCategoryItemView) radioRows.getAdapter().getView(0, null, radioRows);
    assertEquals(server.radios.get(1001L).getName(), radio.nameText.getText().toString());
    assertEquals(radios.getString(R.string.download_radio_programs, 1), radio.countText.getText().toString());
  }

  @Test
  public void radioPageShowsTheRadiosAlbumsFromTheServer() throws Exception {
    // Album 3002 is added on the server next to the existing one; buildPartial builds the message
    // without checking required fields.
    server.radioAlbums.get(1001L).add(ModelProtos.AlbumPbMessage.newBuilder().setId(3002).setName("second").buildPartial());
    AppComponents.getStorage().radioStorage.saveRadioInfo(server.radios.get(1001L));
    // Opens radio 1001's page; the intro checked next comes from the radio info saved just before.
    FMInfoActivity page = start(FMInfoActivity.class, FMInfoActivity.createIntent(
        org.robolectric.RuntimeEnvironment.getApplication(), 1001));
    assertTrue(textView(page.getWindow().getDecorView(), server.radios.get(1001L).getIntro()).isShown());
    RecyclerView albums = (RecyclerView) page.findViewById(R.id.album_recyclerView);
    // Two albums, then the footer; the server had nothing more.
    await(() -> albums.getAdapter().getItemCount() == 3);
    ((AlbumListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)).onAlbumClick(3002, false);
    // onAlbumClick starts the album page for a result, so its intent is read with
    // getNextStartedActivityForResult.
    Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
    assertEquals(3002, album.getLongExtra("album_id", 0));
    // The album's page: its name, sharing, and delete (the server's, then the list reloads).
    AlbumInfoActivity info = start(AlbumInfoActivity.class, album);
    assertEquals("second", ((TextView) info.findViewById(R.id.album_info_detail_name)).getText().toString());
    // The right header button must open a dialog that is showing.
    info.findViewById(R.id.header_right_button).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // onDelete asks for confirmation first; the positive button then sends the delete to the
    // server.
    info.onDelete();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The album page finishes and the radio page reloads to one album plus the footer, while the
    // server's list drops to the first album.
    await(() -> info.isFinishing() && albums.getAdapter().getItemCount() == 2);
    assertEquals(1, server.radioAlbums.get(1001L).size());
  }

  @Test
  public void searchPagesThroughTheRadiosFoundAndSaysWhenNoneIs() throws Exception {
    // Fifteen radios, 9100 to 9114, all with Jazz in the name, so the jazz keyword matches them:
    // 10 come on the first page and 5 on the second.
    for (long id = 9100; id < 9115; id++) {
      server.radios.put(id, ModelProtos.RadioPbMessage.newBuilder().setId(id).setName("Jazz " + id).buildPartial());
    }
    FinderSearchActivity activity = start(FinderSearchActivity.class, FinderSearchActivity.createIntent(
        org.robolectric.RuntimeEnvironment.getApplication()));
    SearchRadioListFragment search = (SearchRadioListFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_layout);
    ((EditText) activity.findViewById(R.id.header_search)).setText("jazz");
    activity.findViewById(R.id.header_search_btn).performClick();
    // Waits for ten results with loading cleared; canLoadMore then holds because five more remain.
    await(() -> search.searchAdapter.getCount() == 10 && !search.loading);
    assertTrue(search.searchResultList.canLoadMore);
    // startLoading asks for the next page; afterwards all 15 are shown and nothing more can load.
    search.searchResultList.startLoading();
    await(() -> search.searchAdapter.getCount() == 15 && !search.loading);
    assertFalse(search.searchResultList.canLoadMore);

    // The exposure report names the radios of the rows shown, two a row.
    search.searchResultList.onScrollStateChanged(search.searchResultList, 0);
    List<Long> shown = new ArrayList<>();
    // Each row shows two radios, so visible rows first to last map to items 2*first up to
    // 2*(last+1)-1, capped at 15 for a half-filled last row; rows 0 to 3 give items 0 to 7.
    for (int item = 2 * search.searchResultList.getFirstVisiblePosition(); item < 2 * (search.searchResultList.getLastVisiblePosition() + 1) && item < 15; item++) {
      shown.add(search.searchAdapter.getItemId(item));
    }
    // exposureTask and radioIds are private, so reflection reads them; the ids must match the
    // expected list in order.
    Field task = SearchRadioListFragment.class.getDeclaredField("exposureTask");
    Field ids = SearchRadioListFragment.PendingExposureTask.class.getDeclaredField("radioIds");
    task.setAccessible(true);
    ids.setAccessible(true);
    assertEquals(shown, ids.get(task.get(search)));

    ((EditText) activity.findViewById(R.id.header_search)).setText("no such radio");
    activity.findViewById(R.id.header_search_btn).performClick();
    // A keyword that matches nothing shows noResultText and hides the result list.
    await(() -> search.noResultText.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, search.searchResultList.getVisibility());
    assertEquals(activity.getString(R.string.no_search_radio_result), search.noResultText.getText().toString());

    // A keyword sent while the one before is still loading is searched for in its place.
    ((EditText) activity.findViewById(R.id.header_search)).setText("no such radio");
    activity.findViewById(R.id.header_search_btn).performClick();
    ((EditText) activity.findViewById(R.id.header_search)).setText("jazz");
    activity.findViewById(R.id.header_search_btn).performClick();
    // Ten results show the jazz keyword was searched after the no-result one rather than being
    // dropped.
    await(() -> search.searchAdapter.getCount() == 10 && !search.loading);
  }
}
