/*
 * Shows one radio list in a pageable grid. onCreate keys a ComponentRequest and the adapter by the
 * list id and sends the first page. onLoadMore sends the next page from the same request. The
 * reply is not handed to the adapter: onSceneEnd only calls notifyDataSetChanged and sets whether
 * more pages may load. feedRequest holds the scene sent last, and ends of other scenes with the
 * same op are ignored.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.adapter.RadioListAdapter;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioListResponse;
import com.dorvinia.lizhifm.network.scene.RadioListScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.page.json.components.action.ComponentRequest;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListGrid;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;

/**
 * A full radio list, by list type and id: the list's radios (op 55, keyed by the list id), a page
 * at a time as the list is scrolled to its end; a tap opens the radio.
 */
public class FMRadioListActivity extends BaseActivity implements SceneEndListener,
    SwipeLoadListView.OnLoadingListener, AdapterView.OnItemClickListener {
  /**
   * Carries the key and the paging state from createFirstScene to createNextScene, so one instance
   * serves the whole screen.
   */
  private final ComponentRequest request = new ComponentRequest();
  private RadioListAdapter adapter;
  private SwipeLoadListGrid listView;
  private NetworkScene feedRequest;

  /**
   * type and extra go into the intent, but onCreate reads only title, list_id and nav_source.
   */
  public static Intent createIntent(Context context, int type, String title, long listId, int extra, int navSource) {
    IntentBuilder builder = new IntentBuilder(context, FMRadioListActivity.class);
    builder.putExtra("type", type);
    if (title != null) {
      builder.putExtra("title", title);
    }
    builder.putExtra("list_id", listId);
    builder.putExtra("extra", extra);
    builder.putExtra("nav_source", navSource);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_fm_radio_list, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("title");
    // An absent or empty title falls back to the screen's default string.
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.fm_radio_list_screen));
    request.key = String.valueOf(getIntent().getLongExtra("list_id", 0));
    adapter = new RadioListAdapter(this);
    // The adapter gets the same key as the request: list id 7 gives key "7" to both.
    adapter.setKey(request.key);
    listView = (SwipeLoadListGrid) findViewById(R.id.fm_radio_list);
    listView.applyDefaults(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    listView.setOnLoadingListener(this);
    AppComponents.getNetSceneQueue().addSceneEndListener(RadioListScene.OP, this);
    // The first scene is remembered so that onSceneEnd can tell it apart from scenes of the same
    // op sent elsewhere.
    feedRequest = request.createFirstScene();
    AppComponents.getNetSceneQueue().send(feedRequest);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(RadioListScene.OP, this);
    super.onDestroy();
  }

  @Override
  public void onLoadMore() {
    // This replaces feedRequest, so the end of an earlier page still in flight is ignored.
    feedRequest = request.createNextScene();
    AppComponents.getNetSceneQueue().send(feedRequest);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item id at the tapped position is taken as the radio id, and nav_source and title are
    // passed on as received.
    startActivity(FMInfoActivity.createIntent(this, adapter.getItemId(position),
        getIntent().getIntExtra("nav_source", 0), getIntent().getStringExtra("title")));
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    if (scene != feedRequest) {
      return;
    }
    // Loading ends on every reply to this screen's own scene, success or failure, so the list's
    // loading state is cleared either way.
    listView.finishLoading();
    ServiceProtos.ResponseRadioList response = ((RadioListResponse) ((RadioListScene) scene).reqResp.getResponse()).pbResp;
    // errType 4 passes like 0. The reply fails on an error code at or above ERR_CODE_NETWORK, a
    // missing response or a nonzero rcode. A failure turns off further loading and shows the
    // error.
    if ((errType != 0 && errType != 4) || errCode >= NetworkScene.ERR_CODE_NETWORK || response == null || response.rcode != 0) {
      listView.setCanLoadMore(false);
      showNetworkError(errType, errCode, scene);
      return;
    }
    adapter.notifyDataSetChanged();
    // isLastPage of 1 ends paging; any other value, 0 included, allows another onLoadMore.
    listView.setCanLoadMore(response.isLastPage != 1);
  }
}
