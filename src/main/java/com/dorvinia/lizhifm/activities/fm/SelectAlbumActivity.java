/*
 * Shows the albums kept for one radio as a single-choice list, checks the row whose id matches the
 * album id passed in, and refreshes that list from the server. createIntent has to run before the
 * screen starts, because it stores the calling PubProgramActivity in the static picker that
 * onItemClick later hands the tapped Album to. onDestroy clears picker only when the list is
 * really finishing, so a recreated PubProgramActivity can put itself there while the list stays
 * open. Each answer to the current request redraws the rows from storage and, while more pages
 * remain, sends the next request.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioAlbumsResponse;
import com.dorvinia.lizhifm.network.scene.RadioAlbumsScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import java.util.List;

/**
 * The albums of a radio to pick one from (those kept, refreshed from the server page by page, op
 * 55); the one picked goes to the publishing screen that opened the list.
 */
public class SelectAlbumActivity extends BaseActivity implements SceneEndListener, AdapterView.OnItemClickListener {
  /**
   * Static because an Intent cannot carry the activity object. It is null once the list has
   * closed, or if createIntent was never called, in which case a tap only closes the list.
   */
  static PubProgramActivity picker;
  private long radioId;
  /**
   * Rebuilt from storage by every showAlbums call, in the same order as the adapter's rows, which
   * onItemClick relies on.
   */
  private List<Album> albums;
  private ArrayAdapter<String> adapter;
  /**
   * The one request whose answer is awaited; each new page replaces it, and onSceneEnd ignores
   * every other scene of the same op.
   */
  private RadioAlbumsScene request;

  /**
   * Setting picker is a side effect, so the screen that wants the result must call this itself,
   * before starting the list.
   */
  public static Intent createIntent(Context context, long radioId, long selectedAlbumId, PubProgramActivity picker) {
    SelectAlbumActivity.picker = picker;
    IntentBuilder builder = new IntentBuilder(context, SelectAlbumActivity.class);
    builder.putExtra("radio_id", radioId);
    builder.putExtra("album_id", selectedAlbumId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_select_album, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.select_album_title);
    radioId = getIntent().getLongExtra("radio_id", 0L);
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
    ListView list = (ListView) findViewById(R.id.select_album_list);
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    // Albums already in storage show at once, before any answer arrives.
    showAlbums();
    // Registered before sending so the first answer cannot be missed; onDestroy removes it.
    AppComponents.getNetSceneQueue().addSceneEndListener(RadioAlbumsScene.OP, this);
    // The empty start value asks for the first page; later pages put the last album id received in
    // this place.
    request = new RadioAlbumsScene(radioId, 20, "", 3, radioId);
    AppComponents.getNetSceneQueue().send(request);
  }

  @Override
  protected void onDestroy() {
    // Removed on every destroy, recreation included, since each new instance registers again in
    // onCreate.
    AppComponents.getNetSceneQueue().removeSceneEndListener(RadioAlbumsScene.OP, this);
    // Closed, the list lets go of the screen it picks for.
    if (isFinishing()) {
      picker = null;
    }
    super.onDestroy();
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Answers to album requests sent by other screens come through here too and are dropped.
    if (scene == request) {
      // Storage is read again on every answer, failed ones included.
      showAlbums();
      RadioProtos.ResponseRadioAlbums response = ((RadioAlbumsResponse) request.reqResp.getResponse()).response;
      // The next page starts after the last album received, until the server's last page.
      if (errType == 0 && response != null && response.isLastPage == 0 && response.getAlbumsCount() > 0) {
        // For example, a page whose last album has id 42 makes the next request start from "42".
        String lastId = String.valueOf(response.getAlbums(response.getAlbumsCount() - 1).id);
        request = new RadioAlbumsScene(radioId, 20, lastId, 3, radioId);
        AppComponents.getNetSceneQueue().send(request);
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (picker != null) {
      // The row position is also the index into albums, since showAlbums adds rows in list order
      // and the list has no header.
      picker.setSelectedAlbum(albums.get(position));
    }
    finish();
  }

  private void showAlbums() {
    albums = AppComponents.getStorage().albumStorage.getAlbums(radioId);
    adapter.clear();
    // 0 when the caller passed no album, so no row is checked unless an album has id 0.
    long selectedId = getIntent().getLongExtra("album_id", 0L);
    for (int i = 0; i < albums.size(); i++) {
      adapter.add(albums.get(i).name);
      // In single-choice mode checking a row unchecks any other, so if two albums matched, the
      // later one stays checked.
      if (albums.get(i).id == selectedId) {
        ((ListView) findViewById(R.id.select_album_list)).setItemChecked(i, true);
      }
    }
  }
}
