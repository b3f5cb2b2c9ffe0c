/*
 * Maps a tab tap to a page index by the tab's position among its parent's children.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;
import android.view.ViewGroup;

/** A tap on a navigation tab shows that tab's page; the tab's place in its row is the page index. */
final class NavClickListener implements View.OnClickListener {
  final Header header;

  NavClickListener(Header header) {
    this.header = header;
  }

  @Override
  public final void onClick(View v) {
    // Tabs must be the parent's only children, in page order: the third child opens page 2.
    header.setCurPage(((ViewGroup) v.getParent()).indexOfChild(v));
  }
}
