/*
 * Checks comments, moments, chat and drafts, each reached from the screen or page jump that opens
 * it and checked against ServerState or local storage. signIn registers a new user and waits until
 * the session uid changes, so each call leaves the newest user signed in. follow runs a page jump
 * from a blank activity and builds the screen it starts. await moves the main looper's clock 20 ms
 * per round, so delayed posts run too, not only those already due.
 */
package com.dorvinia.lizhifm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.drafts.cache.DraftCache;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.activities.fm.comment.ProgramCommentStorage;
import com.dorvinia.lizhifm.activities.profile.UserProfileActivity;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.Protos;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.model.ChatMessage;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.page.json.view.PageJumpHandler;
import com.dorvinia.lizhifm.util.PlayRecordUtils;
import com.dorvinia.lizhifm.views.ProgramCommentItemView;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerState;

/** Comments, moments, chat and drafts, each from the screen that opens it, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
  /**
   * The test application's server state, read and seeded directly by the tests.
   */
  private final ServerState server = TestRadioApplication.server.state;

  @Test
  public void commentShowsAfterTheServerAnswersAndReplyGoesToTheComment() throws Exception {
    // The returned uid is the author expected on the posted comment.
    long uid = signIn("fan@example.com");
    // The jump opens the screen whose comment list ids() reads for program 2001.
    Activity screen = follow("10,2001");
    // 8101 is a comment the server already holds for 2001.
    await(() -> ids().contains(8101L));
    type(screen, R.id.general_comments_editor, "草稿");
    // Text typed but not sent is kept through PlayRecordUtils under program 2001, and is empty
    // again once sent, as checked below.
    assertEquals("草稿", PlayRecordUtils.queryRecordPosition(2001, 0));
    send(screen, R.id.general_comments_editor, "好节目");
    // ids() lists the newest first, so index 0 is the comment just posted.
    await(() -> ids().size() == 2);
    Comment posted = CommentCache.getInstance().getComment(ids().get(0));
    assertEquals("好节目/" + uid, posted.content + "/" + posted.user.id);
    assertEquals("", PlayRecordUtils.queryRecordPosition(2001, 0));

    // Reply, from the comment's menu: it names the comment's author and text.
    item(screen, 8101).findViewById(R.id.comment_item).performClick();
    // Item 0 of the comment's menu starts the reply.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    send(screen, R.id.general_comments_editor, "同意");
    await(() -> ids().size() == 3);
    Comment reply = CommentCache.getInstance().getComment(ids().get(0));
    // The reply names 9001 as the replied-to user and keeps the text of comment 8101.
    assertEquals("9001 欢迎收听早安新闻", reply.replyUser.id + " " + reply.originContent);

    // A row taken for another comment while its laud plays: the laud is still the tapped comment's.
    ListView list = (ListView) screen.findViewById(R.id.general_comments_list);
    View row = item(screen, posted.id);
    row.findViewById(R.id.laud_layout).performClick();
    // The posted comment's row is reused as convertView for the reply's position, as a ListView
    // does while scrolling; the laud already sent must still land on the posted comment.
    list.getAdapter().getView(list.getHeaderViewsCount() + ids().indexOf(reply.id), row, list);
    // Bit 1 of flags is the laud mark these checks read.
    await(() -> (CommentCache.getInstance().getComment(posted.id).flags & 1) == 1);
    assertEquals(0, CommentCache.getInstance().getComment(reply.id).flags & 1);

    item(screen, 8101).findViewById(R.id.laud_layout).performClick();
    await(() -> (CommentCache.getInstance().getComment(8101).flags & 1) == 1);
    // One laud by this user gives a count of 1.
    assertEquals(1, CommentCache.getInstance().getComment(8101).laudCount);
  }

  @Test
  public void momentsAreListedLikedCommentedAndDeleted() throws Exception {
    long uid = signIn("moments@example.com");
    // An empty comment set and a post owned by the signed-in user, so the moment lists in their
    // profile and they can delete it.
    server.moments.put(7501L, new LinkedHashSet<Long>());
    server.momentPosts.put(7501L, Protos.ProtoMoment.newBuilder().setId(7501).setContent("动态")
        .setUser(ModelProtos.UserPbMessage.newBuilder().setId(uid).buildPartial()).buildPartial());
    ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
        UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), uid)).setup();
    ListView list = (ListView) profile.get().findViewById(R.id.user_profile_moments);
    await(() -> list.getCount() == 1);
    list.performItemClick(null, 0, 0);
    Activity moment = start(shadowOf(profile.get()).getNextStartedActivity());

    moment.findViewById(R.id.moment_like).performClick();
    // The like button turns disabled once the laud has been sent.
    await(() -> !moment.findViewById(R.id.moment_like).isEnabled());
    assertTrue(server.momentLauds.get(7501L).contains(uid));
    send(moment, R.id.moment_editor, "第一条评论");
    await(() -> server.moments.get(7501L).size() == 1);
    assertTrue(((TextView) moment.findViewById(R.id.moment_comment_text)).getText().toString().contains("第一条评论"));

    moment.findViewById(R.id.header_right_button).performClick();
    // Deleting closes the moment screen.
    await(moment::isFinishing);
    assertFalse(server.moments.containsKey(7501L));
    // Pause and resume make the profile list its moments again, now none.
    profile.pause().resume();
    assertEquals(0, list.getCount());
  }

  @Test
  public void chatMessageIsSentAndListedButNotToABlacklistedUser() throws Exception {
    // The peer signs in first, then the chatting user, who stays signed in.
    long peer = signIn("peer@example.com");
    long uid = signIn("chat@example.com");
    Activity profile = start(UserProfileActivity.createIntent(RuntimeEnvironment.getApplication(), peer));
    profile.findViewById(R.id.header_right_button).performClick();
    Activity chat = start(shadowOf(profile).getNextStartedActivity());
    send(chat, R.id.chat_tool_bar_layout, "你好");
    ListView log = (ListView) chat.findViewById(R.id.chat_log_listview);
    await(() -> log.getAdapter().getItem(0) instanceof ChatMessage);
    assertEquals("你好", ((ChatMessage) log.getAdapter().getItem(0)).content);
    // The server keeps each peer's messages as "uid: text".
    assertEquals(uid + ": 你好", server.chatMessages.get(peer).get(0));

    // Blacklisted: the bar changes and nothing more is sent.
    chat.findViewById(R.id.chat_add_blacklist).performClick();
    await(() -> chat.findViewById(R.id.chat_remove_blacklist_layout).getVisibility() == View.VISIBLE);
    // Sent while blacklisted; the single message counted below shows it never reached the server.
    send(chat, R.id.chat_tool_bar_layout, "再见");
    chat.findViewById(R.id.chat_remove_blacklist).performClick();
    await(() -> chat.findViewById(R.id.chat_add_friend_blacklist_layout).getVisibility() == View.VISIBLE);
    assertEquals(1, server.chatMessages.get(peer).size());
    chat.findViewById(R.id.chat_add_friend).performClick();
    await(() -> chat.findViewById(R.id.chat_add_friend_blacklist_layout).getVisibility() == View.GONE);
    // Adding the friend is kept in local storage, not only on the bar.
    assertTrue(AppComponents.getStorage().friendStorage.isFriend(peer));
  }

  @Test
  public void draftsAreListedFromStorageAndPickedForARadio() throws Exception {
    long uid = signIn("drafts@example.com");
    Upload upload = new Upload();
    upload.name = "周末录音";
    upload.programId = 2002;
    AppComponents.getStorage().uploadStorage.saveUpload(upload, false);
    // Radio 1001 saved as this user's favorite gives the radio dialog a row.
    AppComponents.getStorage().favoriteStorage.saveFavorite(uid, 1001, 0, false);
    ListView list = (ListView) follow("12").findViewById(R.id.draft_list);
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("周末录音", ((TextView) row.findViewById(R.id.draft_program_item_name)).getText().toString());

    row.findViewById(R.id.draft_program_item_draft_btn).performClick();
    ListView radios = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
    // Picking the first radio marks the draft's program 2002 as contributed to 1001.
    radios.getAdapter().getView(0, null, radios).performClick();
    assertTrue(DraftCache.isContributed(1001, 2002));
    await(() -> row.findViewById(R.id.draft_program_item_has_drafted).getVisibility() == View.VISIBLE);
  }

  private static List<Long> ids() {
    // Null before any comments have loaded; a new empty list lets callers test and index it
    // anyway.
    List<Long> ids = ProgramCommentStorage.getInstance().getCommentData(2001).commentIds;
    return ids != null ? ids : new java.util.ArrayList<Long>();
  }

  private static long signIn(String email) throws Exception {
    // The uid before registering; a change shows the new user is signed in.
    long before = AppComponents.getStorage().sessionStorage.getUid();
    AppComponents.getNetSceneQueue().send(new RegisterScene(email, "pw", "Fan", null, 0, 0, null, null, null));
    await(() -> AppComponents.getStorage().sessionStorage.getUid() != before);
    return AppComponents.getStorage().sessionStorage.getUid();
  }

  /** Follows a page jump (clientparams) to the screen it opens. */
  private static Activity follow(String params) throws Exception {
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    // The jump must be handled, returning 1, and start the screen built below.
    assertEquals(1, PageJumpHandler.handleJump(from, "lizhi://jump?clientparams=" + params));
    return start(shadowOf(from).getNextStartedActivity());
  }

  @SuppressWarnings("unchecked")
  private static Activity start(Intent intent) throws Exception {
    Class<?> type = Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
  }

  private static ProgramCommentItemView item(Activity activity, long commentId) {
    ListView list = (ListView) activity.findViewById(R.id.general_comments_list);
    // Header rows come before the comments, so the adapter position adds their count.
    int position = list.getHeaderViewsCount() + ids().indexOf(commentId);
    return (ProgramCommentItemView) list.getAdapter().getView(position, null, list);
  }

  private static void type(Activity activity, int editorId, String text) {
    ((EmojiMsgEditor) activity.findViewById(editorId)).getEditTextView().setText(text);
  }

  private static void send(Activity activity, int editorId, String text) {
    type(activity, editorId, text);
    // The send button lives inside the editor view.
    activity.findViewById(editorId).findViewById(R.id.editor_send_btn).performClick();
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  private static void await(BooleanSupplier condition) throws Exception {
    // At most 500 rounds of 20 ms sleep, each moving the looper's clock 20 ms.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
