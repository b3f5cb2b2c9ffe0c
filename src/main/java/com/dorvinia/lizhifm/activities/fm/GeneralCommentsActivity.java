/*
 * Shows and edits the comment thread of one program or special, identified by targetId and the
 * is_program_comment extra. onCreate fills the header from local storage, puts the saved draft
 * back into the editor and asks the server for the comment list. The list is never held here: the
 * adapter reads it from ProgramCommentStorage each time it needs it. Sending and deleting each
 * start a network scene, and onSceneEnd matches the finished scene by op or by identity, then
 * changes that shared id list and redraws. The three scene listeners added in onCreate are removed
 * again in onDestroy.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.activities.fm.comment.ProgramCommentStorage;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.Response149;
import com.dorvinia.lizhifm.network.response.SendCommentResponse;
import com.dorvinia.lizhifm.network.scene.FmAlbumScene;
import com.dorvinia.lizhifm.network.scene.RequestProgramCommentsScene;
import com.dorvinia.lizhifm.network.scene.SendCommentRequest;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.protocol.ProtoModels;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.PlayRecordUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.comment.CommentContentBuilder;
import com.dorvinia.lizhifm.views.CommentHeaderView;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.ProgramCommentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a program (or of a special): a header with the target, the comments the server
 * lists, newest first, and an input that sends a comment, or a reply to the comment chosen in a
 * comment's menu. The text not sent yet is kept as the target's draft.
 */
public class GeneralCommentsActivity extends BaseToolbarActivity implements SceneEndListener,
    EmojiMsgEditor.SendListener {
  /**
   * Id of the program or special whose comments are shown; 0 when the intent carries no target_id.
   */
  long targetId;
  boolean openedFromTarget;
  boolean isProgramComment;
  CommentHeaderView commentData;
  /**
   * Key the draft is stored under; set from targetId in onCreate and used to delete the draft
   * after a send is accepted.
   */
  long draftTargetId;
  /**
   * Draft type from PlayRecordUtils.resolveMode, which differs for programs and specials.
   */
  int draftTargetType;
  /**
   * Comment the next send replies to; 0 means a plain comment, and it goes back to 0 after each
   * accepted send.
   */
  private long replyCommentId;
  /**
   * Text last restored or saved as the draft, which isChangedFromDraft compares against.
   */
  private String draftText;
  private EmojiMsgEditor editor;
  private final CommentListAdapter adapter = new CommentListAdapter();
  /**
   * Last send scene; onSceneEnd compares by identity, so only this request's end counts as the
   * send result.
   */
  private SendCommentRequest sendRequest;
  /**
   * Last delete scene, matched by identity like sendRequest.
   */
  private FmAlbumScene deleteRequest;
  /**
   * Id taken out of the list once the delete succeeds; a second delete sent before the first ends
   * overwrites it.
   */
  private long deletingCommentId;

  /**
   * Every value goes into an extra that onCreate reads back; show_input decides whether the
   * keyboard opens at once.
   */
  public static Intent createIntent(Context context, long targetId, boolean openedFromTarget, boolean showInput,
      boolean isProgramComment) {
    IntentBuilder builder = new IntentBuilder(context, GeneralCommentsActivity.class);
    builder.putExtra("target_id", targetId);
    builder.putExtra("opened_from_target", openedFromTarget);
    builder.putExtra("show_input", showInput);
    builder.putExtra("is_program_comment", isProgramComment);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    targetId = getIntent().getLongExtra("target_id", 0);
    openedFromTarget = getIntent().getBooleanExtra("opened_from_target", false);
    // A missing extra means a program, so only an explicit false switches to a special.
    isProgramComment = getIntent().getBooleanExtra("is_program_comment", true);
    setContentLayout(R.layout.activity_general_comments, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.general_comments_screen);

    // The header is filled from local storage only, so it gets whatever the storage returns for an
    // id it has never stored.
    commentData = new CommentHeaderView(this);
    if (isProgramComment) {
      commentData.setProgram(AppComponents.getStorage().programStorage.getProgram(targetId));
    } else {
      commentData.setSpecial(AppComponents.getStorage().specialStorage.getSpecial(targetId));
    }
    commentData.setOnClickListener(new ProgramClickListener(this));
    ListView list = (ListView) findViewById(R.id.general_comments_list);
    list.addHeaderView(commentData);
    list.setAdapter(adapter);

    // The draft is looked up by target and type, so each program or special keeps its own unsent
    // text.
    draftTargetId = targetId;
    draftTargetType = PlayRecordUtils.resolveMode(isProgramComment, false);
    draftText = PlayRecordUtils.queryRecordPosition(draftTargetId, draftTargetType);
    editor = (EmojiMsgEditor) findViewById(R.id.general_comments_editor);
    // The input is emptied only by clearEditText in onSceneEnd, after the server has accepted the
    // comment.
    editor.setClearContentImmediateProperty(false);
    editor.setText(draftText);
    editor.addTextWatcher(new CommentTextWatcher(this));
    editor.setOnSendListener(this);
    if (getIntent().getBooleanExtra("show_input", false)) {
      showSoftKeyboard(editor.getEditTextView());
    }

    // Listeners go in before the request is sent, so its end cannot be missed; op 191 ends redraw
    // the list, and send and delete results are matched by identity.
    AppComponents.getNetSceneQueue().addSceneEndListener(191, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(192, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(149, this);
    AppComponents.getNetSceneQueue().send(new RequestProgramCommentsScene(targetId));
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(191, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(192, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(149, this);
    super.onDestroy();
  }

  /** The next comment sent replies to this one; the input says to whom. */
  final void replyComment(long commentId) {
    // A comment missing from CommentCache, or one without a user, leaves the reply target and hint
    // unchanged, because the hint needs the user's name.
    Comment comment = CommentCache.getInstance().getComment(commentId);
    if (comment == null || comment.user == null) {
      return;
    }
    replyCommentId = commentId;
    editor.setHint(getString(R.string.program_comments_default_reply_content, comment.user.name));
    showSoftKeyboard(editor.getEditTextView());
  }

  final void deleteComment(long commentId) {
    deletingCommentId = commentId;
    deleteRequest = new FmAlbumScene(targetId, commentId);
    AppComponents.getNetSceneQueue().send(deleteRequest);
  }

  /** The input's text is not the draft it was filled with (or last saved). */
  final boolean isChangedFromDraft(String text) {
    // The compare happens before any trimming: with draft "hi", the input "hi " counts as changed.
    return !text.equals(draftText);
  }

  final String getCommentText(String text) {
    // Only surrounding whitespace is dropped; onSend then rejects text that is empty after this.
    return text.trim();
  }

  final void saveDraft(String text) {
    // The field and the stored record change together, so later isChangedFromDraft calls compare
    // against what was saved.
    draftText = text;
    PlayRecordUtils.saveRecord(text, targetId, PlayRecordUtils.resolveMode(isProgramComment, false));
  }

  final void deleteDraft() {
    // The field and the stored record are both cleared, so an empty input no longer counts as
    // changed and the next open starts blank.
    draftText = "";
    PlayRecordUtils.deleteRecord(targetId, PlayRecordUtils.resolveMode(isProgramComment, false));
  }

  @Override
  public void onSend(CharSequence text) {
    // A signed-out user is sent to login, and the typed text stays in the editor.
    if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
      startLogin();
      return;
    }
    String content = getCommentText(text.toString());
    // Whitespace-only input sends nothing and shows no dialog.
    if (TextFormatUtils.isEmptyText(content)) {
      return;
    }
    // replyCommentId is passed as it is: with 0 this is a plain comment, otherwise a reply to the
    // comment chosen earlier.
    sendRequest = SendCommentRequest.create(targetId, CommentContentBuilder.build(content, replyCommentId));
    AppComponents.getNetSceneQueue().send(sendRequest);
    // The dialog stays up until onSceneEnd sees this sendRequest end, whether it failed or not.
    showProgressDialog("", true, null);
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Read before the branches, and may be null when no list has been loaded for this target yet.
    List<Long> ids = ProgramCommentStorage.getInstance().getCommentData(targetId).commentIds;
    if (scene.getOp() == 191) {
      // Any op 191 end redraws, even one for another target, because the adapter only ever reads
      // the current target's ids.
      adapter.notifyDataSetChanged();
    } else if (scene == sendRequest) {
      dismissProgressDialog();
      // A transport error shows the network error and leaves the text, the reply target and the
      // draft as they are.
      if (errType != 0) {
        showNetworkError(errType, errCode, scene);
        return;
      }
      ProtoModels.ResponseSendComment response = ((SendCommentResponse) sendRequest.reqResp.getResponse()).pbResponse;
      // rcode 0 is success; 1 and 3 each get their own toast, and any other rcode is ignored while
      // the input is kept.
      if (response.rcode == 0) {
        // The stored draft is removed, so reopening the thread does not bring the sent text back.
        PlayRecordUtils.deleteRecord(draftTargetId, draftTargetType);
        replyCommentId = 0;
        editor.setHint(getString(R.string.program_comments_hint));
        editor.clearEditText();
        // With no list yet, a new one is stored in the comment data, so the adapter's ids() finds
        // the new comment.
        if (ids == null) {
          ids = new ArrayList<Long>();
          ProgramCommentStorage.getInstance().getCommentData(targetId).commentIds = ids;
        }
        // Inserting at index 0 keeps the newest comment first: ids [42, 17] become [99, 42, 17]
        // for new comment 99.
        ids.add(0, response.commentId);
        adapter.notifyDataSetChanged();
        NetworkErrorToaster.showLongToast(this, getString(R.string.program_comments_send_success));
      } else if (response.rcode == 1) {
        NetworkErrorToaster.showLongToast(this, getString(R.string.special_comments_program_delete));
      } else if (response.rcode == 3) {
        NetworkErrorToaster.showLongToast(this, getString(R.string.send_special_comment_too_frequent_tip));
      }
    } else if (scene == deleteRequest && errType == 0 && ids != null
        && ((Response149) deleteRequest.reqResp.getResponse()).proto.rcode == 0) {
      // Removed by value: ids [99, 42, 17] with deletingCommentId 42 become [99, 17]. A failed
      // delete, or a target with no list, leaves the ids unchanged.
      ids.remove(Long.valueOf(deletingCommentId));
      adapter.notifyDataSetChanged();
    }
  }

  /** The listed comments, each a ProgramCommentItemView. */
  private final class CommentListAdapter extends BaseAdapter {
    /**
     * Reads the current target's ids on every call, with no cached copy, so changes made in
     * onSceneEnd appear after notifyDataSetChanged; a missing list counts as empty.
     */
    private List<Long> ids() {
      List<Long> ids = ProgramCommentStorage.getInstance().getCommentData(targetId).commentIds;
      return ids != null ? ids : new ArrayList<Long>();
    }

    @Override
    public int getCount() {
      return ids().size();
    }

    @Override
    public Object getItem(int position) {
      return ids().get(position);
    }

    @Override
    public long getItemId(int position) {
      // The comment id itself serves as the row id.
      return ids().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows are reused as they are, which relies on every row being a
      // ProgramCommentItemView.
      ProgramCommentItemView view = convertView != null ? (ProgramCommentItemView) convertView
          : new ProgramCommentItemView(GeneralCommentsActivity.this);
      // Each bind creates new rate and holder listeners tied to this activity.
      view.bindComment(ids().get(position), 0, new CommentRateListener(GeneralCommentsActivity.this),
          new CommentHolder(GeneralCommentsActivity.this));
      return view;
    }
  }
}
