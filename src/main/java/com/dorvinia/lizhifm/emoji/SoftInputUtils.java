/*
 * Static helpers that take the InputMethodManager from the view's context, then show the keyboard
 * for a view or hide it from the view's window.
 */
package com.dorvinia.lizhifm.emoji;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Opens and closes the soft keyboard on a text view. */
public final class SoftInputUtils {
  private SoftInputUtils() {
  }

  public static void showSoftInput(View view) {
    // Focus comes first because the input method shows for the focused view; SHOW_IMPLICIT is a
    // request the system may ignore.
    view.requestFocus();
    inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  /** With clearFocus the view also gives up its focus. */
  public static void hideSoftInput(View view, boolean clearFocus) {
    // Hiding goes by the window token, so any view in the window can close the keyboard, not only
    // the focused one.
    inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    if (clearFocus) {
      view.clearFocus();
    }
  }

  private static InputMethodManager inputMethodManager(View view) {
    return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
