/*
 * Brings up the keyboard for the header's search field.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Focuses the header's search input and opens the keyboard on it. */
final class ShowSearchRunnable implements Runnable {
  final Header header;
  final Context context;

  ShowSearchRunnable(Header header, Context context) {
    this.header = header;
    this.context = context;
  }

  @Override
  public final void run() {
    // Focus comes first, because showSoftInput acts on the view that holds focus. SHOW_IMPLICIT
    // marks the request as not made directly by the user.
    header.searchInput.requestFocus();
    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(header.searchInput, InputMethodManager.SHOW_IMPLICIT);
  }
}
