/*
 * A user's profile for the id in its intent: a name subtitle, a list of the user's moments, and a
 * chat button when the user is not the session user. On create it asks the server for the moments
 * (op 357), and for the user too (op 80) when storage lacks them. Each scene end redraws from
 * storage rather than from the scene. The moments are listed again on every resume, and each one
 * shown is put into the moment cache, where the moment screen opened by a tap looks it up.
 */
package com.dorvinia.lizhifm.activities.profile;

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
import com.dorvinia.lizhifm.activities.message.ChatActivity;
import com.dorvinia.lizhifm.activities.moments.MomentActivity;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.MomentListScene;
import com.dorvinia.lizhifm.network.scene.UserInfoScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile: the user's name, the user's moments (as the server lists them, kept in the
 * moment storage; a tap opens one) and, for another user, a button to chat with them.
 */
public class UserProfileActivity extends BaseActivity implements SceneEndListener, AdapterView.OnItemClickListener {
  /** The user shown. */
  public long userId;
  /**
   * Kept in the same order as the adapter rows, so a row position indexes this list directly.
   */
  private List<Moment> moments = new ArrayList<Moment>();
  private ArrayAdapter<String> adapter;

  public static Intent createIntent(Context context, long userId) {
    IntentBuilder builder = new IntentBuilder(context, UserProfileActivity.class);
    builder.putExtra("user_id", userId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userId = getIntent().getLongExtra("user_id", 0);
    setContentLayout(R.layout.activity_user_profile, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.user_profile_screen);
    header.setSubTitleVisibility(View.VISIBLE);
    showName();
    // No chat button on one's own profile, where the ids match.
    if (userId != AppComponents.getStorage().sessionStorage.getUid()) {
      header.setRightButtonLabel(getString(R.string.user_profile_chat));
      header.setRightButtonOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(ChatActivity.createIntent(UserProfileActivity.this, userId));
        }
      });
    }
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ListView list = (ListView) findViewById(R.id.user_profile_moments);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    // The listener is added before the send so the scene's end is not missed.
    AppComponents.getNetSceneQueue().addSceneEndListener(357, this);
    AppComponents.getNetSceneQueue().send(new MomentListScene(userId));
    // The user is asked for only when not stored; otherwise showName already had the name.
    if (AppComponents.getStorage().userStorage.getUser(userId) == null) {
      AppComponents.getNetSceneQueue().addSceneEndListener(80, this);
      AppComponents.getNetSceneQueue().send(new UserInfoScene(userId));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    showMoments();
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(357, this);
    // Removing the op 80 listener is done even when it was never added.
    AppComponents.getNetSceneQueue().removeSceneEndListener(80, this);
    super.onDestroy();
  }

  /** The user's name as kept (asked for with op 80 when the user is not). */
  private void showName() {
    User user = AppComponents.getStorage().userStorage.getUser(userId);
    ((Header) findViewById(R.id.header)).setSubTitle(getString(R.string.user_profile_screen_ids,
        user != null && user.name != null ? user.name : ""));
  }

  /** The moments kept for the user, newest first; each goes into the moment cache for its screen. */
  private void showMoments() {
    // Replaces the list and rebuilds every row, so rows and moments stay in step.
    moments = AppComponents.getStorage().momentStorage.listMoments(userId);
    adapter.clear();
    for (Moment moment : moments) {
      // The moment screen reads only from the cache and closes without an entry, so each listed
      // moment is put there first.
      MomentCache.getInstance().putMoment(moment);
      adapter.add(getString(R.string.user_profile_moment, moment.content, moment.likedUsers.size(),
          moment.commentCount));
    }
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // A user-info end always redraws the name, even on error, which then shows empty. Any other
    // end redraws the moments on success and reports the error otherwise.
    if (scene instanceof UserInfoScene) {
      showName();
    } else if (errType == 0) {
      showMoments();
    } else {
      showNetworkError(errType, errCode, scene);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the list built in the same pass as the rows.
    startActivity(MomentActivity.createIntent(this, moments.get(position).id));
  }
}
