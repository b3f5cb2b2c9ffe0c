/*
 * Hides the reply view by setting it GONE when run. Any wait before that comes from how the task
 * is posted.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** Hides the reply box once the keyboard has gone. */
final class DelayedHideTask implements Runnable {
	final CommentReplyView view;

	DelayedHideTask(CommentReplyView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.GONE);
	}
}
