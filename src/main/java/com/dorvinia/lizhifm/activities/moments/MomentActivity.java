/*
 * Shows one moment taken from the moment cache: its text, its likes, its comments, and an editor
 * for replies. The like button, the editor's send and the author's delete button all post network
 * scenes. The screen refreshes through the "notify_on_moment_attrs_changed" notification when the
 * moment object it holds changes. It finishes when the cache no longer has the moment after an op
 * 354 scene ends. Both the observer and the op 354 listener are added at the end of onCreate and
 * removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.activities.moments.comment.CommentHelper;
import com.dorvinia.lizhifm.activities.moments.views.MomentCommentView;
import com.dorvinia.lizhifm.activities.moments.views.MomentLikedUsersView;
import com.dorvinia.lizhifm.activities.moments.views.MomentListeners;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.MomentDeleteScene;
import com.dorvinia.lizhifm.network.scene.MomentLaudScene;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import org.json.JSONObject;

/**
 * A moment (from the moment cache): its text, who liked it, its comments (a tap replies, or offers
 * copy and delete on the user's own), a like, an input for comments, and delete for the author.
 */
public class MomentActivity extends BaseToolbarActivity implements Observer, SceneEndListener,
    EmojiMsgEditor.SendListener, MomentListeners.CommentClickListener {
  private long momentId;
  private Moment moment;
  private TextView likeView;
  private MomentLikedUsersView likedUsersView;
  private MomentCommentView commentView;
  private EmojiMsgEditor editor;

  public static Intent createIntent(Context context, long momentId) {
    IntentBuilder builder = new IntentBuilder(context, MomentActivity.class);
    builder.putExtra("moment_id", momentId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    momentId = getIntent().getLongExtra("moment_id", 0);
    // The moment must already be in the cache; if it is not, the screen closes at once without
    // building its views.
    moment = MomentCache.getInstance().getMoment(momentId);
    if (moment == null) {
      finish();
      return;
    }
    setContentLayout(R.layout.activity_moment, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.moment_screen);
    // The delete button appears only when the moment's author id equals the session uid; a moment
    // with no user never gets one.
    if (moment.user != null && moment.user.id == AppComponents.getStorage().sessionStorage.getUid()) {
      header.setRightButtonLabel(getString(R.string.moment_delete));
      header.setRightButtonOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The result comes back through onSceneEnd, which closes the screen once the moment is
          // gone from the cache.
          AppComponents.getNetSceneQueue().send(new MomentDeleteScene(momentId));
        }
      });
    }
    ((TextView) findViewById(R.id.moment_content)).setText(moment.content);
    likeView = (TextView) findViewById(R.id.moment_like);
    likeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Liking needs a session; without one, the login screen opens and nothing is sent.
        if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
          startLogin();
          return;
        }
        AppComponents.getNetSceneQueue().send(new MomentLaudScene(momentId));
      }
    });
    likedUsersView = (MomentLikedUsersView) findViewById(R.id.moment_liked_users);
    commentView = (MomentCommentView) findViewById(R.id.moment_comments);
    commentView.setOnCommentClickListener(this);
    editor = (EmojiMsgEditor) findViewById(R.id.moment_editor);
    editor.setOnSendListener(this);
    // With a null comment, the editor is set up to reply to the moment itself.
    CommentHelper.prepareReplyEditor(this, editor, moment, null);
    render();

    AppComponents.getNotificationCenter().addObserver("notify_on_moment_attrs_changed", this);
    // Added last, after render, so callbacks only arrive once every view is assigned.
    AppComponents.getNetSceneQueue().addSceneEndListener(354, this);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNotificationCenter().removeObserver("notify_on_moment_attrs_changed", this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(354, this);
    super.onDestroy();
  }

  private void render() {
    boolean liked = false;
    // Liked is true if any liker is the session user: with three likers, one of them the user, the
    // label uses the liked text with 3 and the button is disabled.
    for (LikedUser user : moment.likedUsers) {
      liked |= user.id == AppComponents.getStorage().sessionStorage.getUid();
    }
    likeView.setText(getString(liked ? R.string.moment_liked : R.string.moment_like, moment.likedUsers.size()));
    // A liked moment cannot be liked again from here, so the button turns off.
    likeView.setEnabled(!liked);
    likedUsersView.setUsers(moment.likedUsers);
    commentView.setMoment(moment);
  }

  @Override
  public void onCommentClick(final Moment moment, final JSONObject comment) {
    // The runnable is the reply action; it points the editor at this comment and raises the
    // keyboard on it.
    CommentHelper.showCommentActions(this, moment, comment, new Runnable() {
      @Override
      public void run() {
        CommentHelper.prepareReplyEditor(MomentActivity.this, editor, moment, comment);
        showSoftKeyboard(editor.getEditTextView());
      }
    });
  }

  @Override
  public void onSend(CharSequence text) {
    if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
      startLogin();
      return;
    }
    // The editor's tag_second is read as the comment being replied to, with null meaning the
    // moment itself.
    CommentHelper.sendComment(moment, (JSONObject) editor.getTag(R.id.tag_second), text);
    editor.clearEditText();
    // After each send, the editor goes back to replying to the moment, dropping any comment
    // target.
    CommentHelper.prepareReplyEditor(this, editor, moment, null);
  }

  @Override
  public Context getObserverContext() {
    return this;
  }

  @Override
  public void onNotify(String key, Object value) {
    // This compares by reference, so only a notification carrying this exact cached object
    // triggers a redraw.
    if (value == moment) {
      render();
    }
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // A missing moment closes the screen whatever the error was. If the moment is still cached,
    // only an error is reported; a success leaves any redraw to the notification.
    if (MomentCache.getInstance().getMoment(momentId) == null) {
      finish();
    } else if (errType != 0) {
      showNetworkError(errType, errCode, scene);
    }
  }
}
