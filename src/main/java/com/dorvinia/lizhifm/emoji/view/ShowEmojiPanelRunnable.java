/*
 * A posted runnable that reads the editor's mEmojiLayout field and makes it visible; any delay
 * comes from whoever posts it.
 */
package com.dorvinia.lizhifm.emoji.view;

import android.view.View;

/** Shows the editor's emoji panel, once the keyboard has gone. */
final class ShowEmojiPanelRunnable implements Runnable {
  final EmojiMsgEditor editor;

  ShowEmojiPanelRunnable(EmojiMsgEditor editor) {
    this.editor = editor;
  }

  @Override
  public final void run() {
    editor.mEmojiLayout.setVisibility(View.VISIBLE);
  }
}
