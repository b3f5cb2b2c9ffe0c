/*
 * Calls the fragment's hideKeyboard on every touch event, whether down, move or up.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the fragment's scroll view hides the soft keyboard; the touch goes on to the view. */
final class HideKeyboardTouchListener implements View.OnTouchListener {
  final BaseFragment fragment;

  HideKeyboardTouchListener(BaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    fragment.hideKeyboard();
    return false;
  }
}
