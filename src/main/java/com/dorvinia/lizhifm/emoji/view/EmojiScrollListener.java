/*
 * Hides the editor's emoji panel and clears its flag on every scroll-state change of the bound
 * list. State 1, AbsListView's touch-scroll state, also hides the keyboard. The fields are written
 * directly rather than through hideEmojiPanel.
 */
package com.dorvinia.lizhifm.emoji.view;

import android.view.View;
import android.widget.AbsListView;

import com.dorvinia.lizhifm.emoji.SoftInputUtils;

final class EmojiScrollListener implements AbsListView.OnScrollListener {
	final EmojiMsgEditor editor;

	EmojiScrollListener(EmojiMsgEditor editor) {
		this.editor = editor;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		editor.mEmojiLayout.setVisibility(View.GONE);
		editor.hasEmojiPanelOpen = false;
		if (scrollState == 1)
			SoftInputUtils.hideSoftInput(editor.mEditText, false);
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
