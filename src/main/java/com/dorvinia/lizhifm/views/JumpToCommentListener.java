/*
 * Acts only when the reply view holds a comment: it sends and hides the reply view, then posts a
 * task that opens the comments.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** "Jump to": hides the reply box (keeping its text), then opens the comments of its program. */
final class JumpToCommentListener implements View.OnClickListener {
	final CommentReplyView replyView;

	JumpToCommentListener(CommentReplyView replyView) {
		this.replyView = replyView;
	}

	@Override
	public void onClick(View v) {
		if (replyView.comment != null) {
			replyView.sendAndHide();
			// Posted rather than run here, so opening the comments happens after this click and
			// the hide have finished.
			replyView.post(new OpenCommentsTask(this));
		}
	}
}
