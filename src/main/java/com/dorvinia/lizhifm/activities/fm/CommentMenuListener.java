/*
 * Routes the reply and delete choices of a comment's popup menu to the activity that owns the
 * comment holder. It passes the comment id captured when the menu was built, then logs an
 * analytics event for each action.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.util.PopupMenus;

final class CommentMenuListener implements PopupMenus.CommentMenu.Listener {
    final long commentId;
    final CommentHolder parent;

    CommentMenuListener(CommentHolder commentHolder, long commentId) {
        this.parent = commentHolder;
        this.commentId = commentId;
    }

    @Override
    public final void onReplySelected() {
        parent.activity.replyComment(this.commentId);
        Analytics.onEvent(parent.activity, "EVENT_PROGRAM_COMMENT_LIST_REPLY_MESSAGE");
    }

    @Override
    public final void onDeleteSelected() {
        parent.activity.deleteComment(this.commentId);
        Analytics.onEvent(parent.activity, "EVENT_PROGRAM_COMMENT_LIST_DELETE_MESSAGE");
    }
}
