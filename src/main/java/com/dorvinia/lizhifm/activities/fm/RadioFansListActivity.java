/*
 * Lists a radio's fans by name, one page at a time. loadMore asks for the next page starting at
 * the number of names already shown, and the scroll listener calls it again. onSceneEnd appends
 * the names and records whether more pages remain. At most one page request is outstanding at a
 * time.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioFansResponse;
import com.dorvinia.lizhifm.network.scene.RadioFansScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.Header;

/** The fans of a radio, under a header with the radio's name; the list pages on as it scrolls. */
public class RadioFansListActivity extends BaseActivity implements SceneEndListener {
  /**
   * Number of names asked for per page.
   */
  private static final int PAGE = 20;
  private long radioId;
  private ArrayAdapter<String> adapter;
  private RadioFansScene fansScene;
  /**
   * Set when the server reports the last page or when a page fails; after that loadMore does
   * nothing.
   */
  private boolean lastPage;

  public static Intent createIntent(Context context, long radioId, String radioName) {
    IntentBuilder builder = new IntentBuilder(context, RadioFansListActivity.class);
    builder.putExtra("radio_id", radioId);
    builder.putExtra("radio_name", radioName);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_radio_fans, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.radio_fans_screen);
    header.setSubTitle(getIntent().getStringExtra("radio_name"));
    header.setSubTitleVisibility(View.VISIBLE);
    radioId = getIntent().getLongExtra("radio_id", 0L);
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ListView list = (ListView) findViewById(R.id.radio_fans_list);
    list.setAdapter(adapter);
    list.setOnScrollListener(new RadioFansScrollListener(this));
    AppComponents.getNetSceneQueue().addSceneEndListener(RadioFansScene.OP, this);
    loadMore();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppComponents.getNetSceneQueue().removeSceneEndListener(RadioFansScene.OP, this);
  }

  /** Asks for the next page, unless one is on its way or the last one came. */
  final void loadMore() {
    if (fansScene != null || lastPage) {
      return;
    }
    // The offset is the number of names already listed: after two full pages of 20, the next
    // request starts at 40.
    fansScene = new RadioFansScene(radioId, adapter.getCount(), PAGE);
    AppComponents.getNetSceneQueue().send(fansScene);
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Ends of fans requests sent by other screens are ignored.
    if (scene != fansScene) {
      return;
    }
    // Cleared first, whatever the outcome, so that loadMore may send again.
    fansScene = null;
    RadioProtos.ResponseRadioFans response = ((RadioFansResponse) ((RadioFansScene) scene).reqResp.getResponse()).response;
    if (errType != 0 || response == null || response.rcode != 0) {
      // A failed page stops the paging, so a scroll does not ask again at once.
      lastPage = true;
      NetworkErrorToaster.showNetworkError(this, errType, errCode, scene);
      return;
    }
    for (ModelProtos.UserPbMessage user : response.getUsers()) {
      // A user without a name is listed by id, for example "1234".
      adapter.add(user.hasName() ? user.getName() : String.valueOf(user.id));
    }
    // Only isLastPage 1 stops the paging; any other value lets the next scroll ask again.
    lastPage = response.isLastPage == 1;
  }
}
