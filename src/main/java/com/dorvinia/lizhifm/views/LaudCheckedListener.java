/*
 * Forwards laud changes from the laud layout to the comment item's action listener; with none set,
 * the change is dropped.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.views.laud.LaudLayout;

/** Hands a comment's laud, or the laud taken back, on to the item's action listener. */
final class LaudCheckedListener implements LaudLayout.OnLaudCheckedListener {
	final ProgramCommentItemView view;

	LaudCheckedListener(ProgramCommentItemView view) {
		this.view = view;
	}

	@Override
	public void onLaudChanged(long id, boolean laud) {
		if (view.actionListener != null) {
			view.actionListener.onLaudChanged(id, laud);
		}
	}
}
