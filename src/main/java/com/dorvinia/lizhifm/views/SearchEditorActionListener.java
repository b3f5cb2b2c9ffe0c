/*
 * Reacts only to the keyboard's search action.
 */
package com.dorvinia.lizhifm.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search action submits the header's search text. */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final Header header;

  SearchEditorActionListener(Header header) {
    this.header = header;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH && header.searchOptionsListener != null) {
      // The listener's answer is returned, so true marks the action as handled.
      return header.searchOptionsListener.onSearchSubmit(header.getSearchContent());
    }
    // Other actions, or no listener, return false so the editor's default handling runs.
    return false;
  }
}
