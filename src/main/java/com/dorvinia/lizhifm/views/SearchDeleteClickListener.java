/*
 * Empties the header's search input on a tap; nothing else is reset or told.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** Clears the header's search text. */
final class SearchDeleteClickListener implements View.OnClickListener {
  final Header header;

  SearchDeleteClickListener(Header header) {
    this.header = header;
  }

  @Override
  public final void onClick(View v) {
    header.searchInput.setText("");
  }
}
