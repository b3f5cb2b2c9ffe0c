/*
 * Shows one feed and its comments: onCreate registers for the two scene ops, then sends a feed
 * request and a comments request, and onSceneEnd fills the text or the list from ReplyCache or
 * CommentsCache when one of its own requests ends. The listeners are removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.sns.comments.CommentsCache;
import com.dorvinia.lizhifm.activities.sns.comments.ReplyCache;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.model.Conversation;
import com.dorvinia.lizhifm.model.FeedRecord;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RequestCommentsScene;
import com.dorvinia.lizhifm.network.scene.RequestFeedScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import java.util.List;

/**
 * A feed (topic) of a group: its text, asked of the server, and below it its comments, each
 * conversation's comments in turn. The header carries the group's name.
 */
public class FeedActivity extends BaseActivity implements SceneEndListener {
  private long feedId;
  private RequestFeedScene feedScene;
  private RequestCommentsScene commentsScene;
  private ArrayAdapter<String> adapter;

  public static Intent createIntent(Context context, long feedId, long snsId, String snsName) {
    IntentBuilder builder = new IntentBuilder(context, FeedActivity.class);
    builder.putExtra("feed_id", feedId);
    builder.putExtra("sns_id", snsId);
    // A missing name leaves the extra out, and onCreate then uses the feed_screen string.
    if (snsName != null) {
      builder.putExtra("sns_name", snsName);
    }
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra reads as 0.
    feedId = getIntent().getLongExtra("feed_id", 0);
    setContentLayout(R.layout.activity_feed, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("sns_name");
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.feed_screen));
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ((ListView) findViewById(R.id.feed_comments)).setAdapter(adapter);
    // Registered before sending, so neither request can end unheard.
    AppComponents.getNetSceneQueue().addSceneEndListener(216, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(211, this);
    feedScene = new RequestFeedScene(getIntent().getLongExtra("sns_id", 0), feedId);
    commentsScene = new RequestCommentsScene(feedId, null, 1);
    AppComponents.getNetSceneQueue().send(feedScene);
    AppComponents.getNetSceneQueue().send(commentsScene);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(216, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(211, this);
    super.onDestroy();
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Scenes of these ops that this screen didn't send are ignored.
    if (scene != feedScene && scene != commentsScene) {
      return;
    }
    if (errType != 0) {
      // An error shows the network error and leaves the text or list as it was.
      showNetworkError(errType, errCode, scene);
    } else if (scene == feedScene) {
      // No feed in ReplyCache for this id shows the feed_gone text.
      FeedRecord feed = ReplyCache.getReply(feedId);
      ((TextView) findViewById(R.id.feed_content)).setText(feed != null ? feed.content
          : getString(R.string.feed_gone));
    } else {
      // Rebuilt from scratch on each end, flattening conversations in order: two conversations
      // with 2 and 1 comments give 3 rows, the first conversation's comments first.
      adapter.clear();
      List<Conversation> conversations = CommentsCache.getInstance().getConversations(feedId);
      // No conversations cached leaves the list empty.
      if (conversations != null) {
        for (Conversation conversation : conversations) {
          for (Comment comment : conversation.comments) {
            adapter.add(comment.content);
          }
        }
      }
    }
  }
}
