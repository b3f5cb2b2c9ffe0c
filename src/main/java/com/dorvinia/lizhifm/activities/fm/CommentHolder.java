/*
 * Looks the tapped comment up in the comment cache by id to decide ownership. A comment missing
 * from the cache, or one without a user, counts as not the user's own, so delete is not offered.
 * The menu's choice goes to a CommentMenuListener built with the comment id.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.util.PopupMenus;
import com.dorvinia.lizhifm.views.ProgramCommentItemView;

/** A tap on a comment of the list opens its menu: reply, and delete for the user's own comment. */
final class CommentHolder implements ProgramCommentItemView.CommentClickListener {
    final GeneralCommentsActivity activity;

    CommentHolder(GeneralCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCommentClicked(long commentId) {
        Comment comment = CommentCache.getInstance().getComment(commentId);
        boolean own = comment != null && comment.user != null
                && comment.user.id == AppComponents.getStorage().sessionStorage.getUid();
        PopupMenus.CommentMenu.show(activity, own, new CommentMenuListener(this, commentId));
    }
}
