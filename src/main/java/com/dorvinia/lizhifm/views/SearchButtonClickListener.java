/*
 * On a button tap, passes the header's current search text to its search listener; with no
 * listener, the tap is ignored.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/** The search button submits the header's search text. */
final class SearchButtonClickListener implements View.OnClickListener {
  final Header header;

  SearchButtonClickListener(Header header) {
    this.header = header;
  }

  @Override
  public final void onClick(View v) {
    if (header.searchOptionsListener != null) {
      header.searchOptionsListener.onSearchSubmit(header.getSearchContent());
    }
  }
}
