/*
 * Receives the choice made in a comment's popup menu and logs an analytics event for it. It then
 * forwards the reply or delete request for the stored comment id to static helpers on
 * ShowCommentMenuFunction.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.PopupMenus;

final class CommentActionCallback implements PopupMenus.CommentMenu.Listener {
    final ShowCommentMenuFunction owner;
    final BaseActivity activity;
    /**
     * Id of the comment the menu was opened for; both actions act on it.
     */
    final long commentId;

    CommentActionCallback(ShowCommentMenuFunction owner, BaseActivity activity, long commentId) {
        this.owner = owner;
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onReplySelected() {
        Analytics.onEventSimple(activity, "EVENT_TOPIC_COMMENT_REPLY");
        ShowCommentMenuFunction.replyComment(activity, commentId);
    }

    @Override
    public final void onDeleteSelected() {
        Analytics.onEventSimple(activity, "EVENT_TOPIC_COMMENT_DELETE");
        ShowCommentMenuFunction.deleteComment(activity, commentId);
    }
}
