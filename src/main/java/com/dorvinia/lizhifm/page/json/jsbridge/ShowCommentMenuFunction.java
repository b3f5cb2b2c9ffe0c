/*
 * Shows the comment popup menu and marks the comment as the user's own when userId equals the
 * session uid. The package-level replyComment and deleteComment helpers forward a chosen action to
 * WebViewActivity, so the activity they receive must be a WebViewActivity.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.util.PopupMenus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showCommentMenu {commentId, userId}: a comment's menu, reply (the web view's comment bar) and, for
 * the user's own comment, delete.
 */
public class ShowCommentMenuFunction extends JsFunction {
  static void replyComment(BaseActivity activity, long commentId) {
    ((WebViewActivity) activity).handleReplyComment(commentId);
  }

  static void deleteComment(BaseActivity activity, long commentId) {
    WebViewActivity.deleteComment((WebViewActivity) activity, commentId);
  }

  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    long commentId = Long.parseLong(params.getString("commentId"));
    boolean own = Long.parseLong(params.getString("userId")) == AppComponents.getStorage().sessionStorage.getUid();
    PopupMenus.CommentMenu.show(activity, own, new CommentActionCallback(this, activity, commentId));
    // Success is sent as soon as the menu is shown, not after an action is picked.
    sendResult("{\"status\":\"success\"}");
  }
}
