/*
 * Fills the screen from storage first and redraws it when the info request (SnsInfoScene.OP) ends;
 * the leave button sends an exit request, whose end either closes the screen or reports the
 * failure. Both listeners are added in onCreate before sending and removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.model.FeedRecord;
import com.dorvinia.lizhifm.model.Sns;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RequestExitSnsScene;
import com.dorvinia.lizhifm.network.scene.SnsInfoScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.Header;

import java.util.List;

/**
 * A radio's group (sns), as kept in storage and then as the server gives it (op 217): its title,
 * intro, member and feed counts and its feeds (each opens its feed screen); the header's right
 * button leaves the group.
 */
public class SNSHomeActivity extends BaseActivity implements SceneEndListener,
    AdapterView.OnItemClickListener {
  private Sns sns;
  private List<FeedRecord> feeds;
  private RequestExitSnsScene exitScene;
  private SnsInfoScene infoScene;
  private ArrayAdapter<String> adapter;

  public static Intent createIntent(Context context, long snsId, long radioId) {
    IntentBuilder builder = new IntentBuilder(context, SNSHomeActivity.class);
    builder.putExtra("sns_id", snsId);
    builder.putExtra("radio_id", radioId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_sns_home, false);
    ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new BackButtonListener(this));
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ListView list = (ListView) findViewById(R.id.sns_home_feeds);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    AppComponents.getNetSceneQueue().addSceneEndListener(219, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(SnsInfoScene.OP, this);
    // Shown from storage before asking the server, so kept data appears at once.
    showSns();
    infoScene = new SnsInfoScene(getIntent().getLongExtra("sns_id", 0), getIntent().getLongExtra("radio_id", 0));
    AppComponents.getNetSceneQueue().send(infoScene);
  }

  /** The group as kept, with its feeds. */
  private void showSns() {
    // Looked up by group id first, then by radio id; a missing extra reads as 0.
    sns = AppComponents.getStorage().snsStorage.getSnsById(getIntent().getLongExtra("sns_id", 0));
    if (sns == null) {
      sns = AppComponents.getStorage().snsStorage.getSnsByRadioId(getIntent().getLongExtra("radio_id", 0));
    }
    Header header = (Header) findViewById(R.id.header);
    // Found nowhere: only a generic title, with no leave button, intro, counts or feeds.
    if (sns == null) {
      header.setTitle(R.string.sns_home_screen);
      return;
    }
    header.setTitle(sns.title);
    header.setRightButtonLabel(getString(R.string.sns_home_leave));
    header.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new scene per tap; onSceneEnd only answers the most recent one.
        exitScene = new RequestExitSnsScene(sns.id);
        AppComponents.getNetSceneQueue().send(exitScene);
      }
    });
    ((TextView) findViewById(R.id.sns_home_intro)).setText(sns.intro);
    ((TextView) findViewById(R.id.sns_home_counts)).setText(getString(R.string.sns_home_counts,
        sns.members, sns.feeds));
    // The adapter rows follow the order of feeds, so onItemClick's position indexes feeds.
    feeds = AppComponents.getStorage().feedStorage.getFeeds(sns.id);
    adapter.clear();
    for (FeedRecord feed : feeds) {
      adapter.add(feed.content);
    }
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(219, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(SnsInfoScene.OP, this);
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Opens the tapped feed with the group's id, and its title as the header name.
    startActivity(FeedActivity.createIntent(this, feeds.get(position).id, sns.id, sns.title));
  }

  /** The screen closes once the group is left (the scene then drops it from storage). */
  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Redrawn from storage whether or not the request succeeded.
    if (scene == infoScene) {
      showSns();
      return;
    }
    if (scene != exitScene) {
      return;
    }
    // Success alone isn't enough: the group must also be gone from storage, otherwise the
    // leave_failed toast shows; a network error goes to showNetworkError.
    if (errType == 0 && AppComponents.getStorage().snsStorage.getSnsById(sns.id) == null) {
      finish();
    } else if (errType == 0) {
      NetworkErrorToaster.showLongToast(this, getString(R.string.sns_home_leave_failed));
    } else {
      showNetworkError(errType, errCode, scene);
    }
  }
}
