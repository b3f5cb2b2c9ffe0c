/*
 * Turns a tap on the laud area into a laud toggle on the item's laud button.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** A tap on the laud area lauds the comment (or takes the laud back) when the owner allows it. */
final class LaudLayoutClickListener implements View.OnClickListener {
	final ProgramCommentItemView view;

	LaudLayoutClickListener(ProgramCommentItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Without an action listener, or when it refuses, the tap does nothing.
		if (view.actionListener != null && view.actionListener.isLaudable()) {
			view.laudButton.toggleLaud();
		}
	}
}
