/*
 * Opens the comments screen for the reply bar's comment. It logs an analytics event, then starts
 * GeneralCommentsActivity with the comment's programId and whether its type is 0.
 * replyView.comment must be non-null when it runs.
 */
package com.dorvinia.lizhifm.views;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.activities.fm.GeneralCommentsActivity;

final class OpenCommentsTask implements Runnable {
	final JumpToCommentListener owner;

	OpenCommentsTask(JumpToCommentListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Analytics.onEvent(owner.replyView.getContext(),
				"EVENT_MY_MESSAGE_COMMENT_CHECK");

		owner.replyView.getContext().startActivity(
				GeneralCommentsActivity.createIntent(owner.replyView.getContext(), owner.replyView.comment.programId,
						true, false, owner.replyView.comment.type == 0));
	}
}
