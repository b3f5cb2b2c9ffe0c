/*
 * A tap on a comment item passes the item's commentId, read at click time, to its click listener.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** A tap on a comment tells the item's click listener which comment it was. */
final class CommentItemClickListener implements View.OnClickListener {
	final ProgramCommentItemView view;

	CommentItemClickListener(ProgramCommentItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// With no click listener set, the tap does nothing.
		if (view.clickListener != null) {
			view.clickListener.onCommentClicked(view.commentId);
		}
	}
}
