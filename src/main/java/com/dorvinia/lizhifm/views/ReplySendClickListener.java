/*
 * Receives the editor's send and reports it with the comment's program and comment ids.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;

/**
 * Sends the reply to the comment the box is for; the sent text is cleared, so hiding the box
 * afterwards drops the draft.
 */
final class ReplySendClickListener implements EmojiMsgEditor.SendListener {
	final CommentReplyView view;

	ReplySendClickListener(CommentReplyView view) {
		this.view = view;
	}

	@Override
	public void onSend(CharSequence text) {
		// Without a send listener or a target comment, nothing is sent and the text stays in the
		// editor.
		if (view.sendListener != null && view.comment != null) {
			view.sendListener.onReplySend(text.toString(), view.comment.programId, view.comment.commentId, false);
			view.editor.clearEditText();
			if (view.dismissOnSend) {
				view.sendAndHide();
			}
		}
	}
}
