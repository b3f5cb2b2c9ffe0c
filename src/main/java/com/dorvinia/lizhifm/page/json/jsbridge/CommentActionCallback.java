package com.dorvinia.lizhifm.page.json.jsbridge;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.dialog.CommentMenuDialog;

final class CommentActionCallback implements CommentMenuDialog.OnCommentMenuListener {
    final ShowCommentMenuFunction owner;
    final BaseActivity activity;
    final long commentId;

    CommentActionCallback(ShowCommentMenuFunction owner, BaseActivity activity, long commentId) {
        this.owner = owner;
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onReply() {
        Analytics.onEventSimple(activity, "EVENT_TOPIC_COMMENT_REPLY");
        ShowCommentMenuFunction.replyComment(activity, commentId);
    }

    @Override
    public final void onDelete() {
        Analytics.onEventSimple(activity, "EVENT_TOPIC_COMMENT_DELETE");
        ShowCommentMenuFunction.deleteComment(activity, commentId);
    }
}
