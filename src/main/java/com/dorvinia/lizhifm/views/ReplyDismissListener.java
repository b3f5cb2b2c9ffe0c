/*
 * Hands a tap around the reply box to the box's sendAndHide, the same call a send makes when
 * dismissOnSend is set.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** A tap on the dimmed area around the reply box hides it, keeping its text as a draft. */
final class ReplyDismissListener implements View.OnClickListener {
	final CommentReplyView view;

	ReplyDismissListener(CommentReplyView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.sendAndHide();
	}
}
