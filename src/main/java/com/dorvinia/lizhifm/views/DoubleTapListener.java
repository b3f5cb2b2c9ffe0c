/*
 * Turns a double tap on the header into a call to the header's head-click listener, and leaves
 * single taps to other handlers.
 */
package com.dorvinia.lizhifm.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A double tap on the header tells its head-click listener. */
final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
  final Header header;

  DoubleTapListener(Header header) {
    this.header = header;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e) {
    // Returning false leaves a confirmed single tap unconsumed.
    return false;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent e) {
    if (header.headClickListener != null) {
      header.headClickListener.onHeadClick();
    }
    // A double tap is consumed even when no listener is set.
    return true;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent e) {
    // Events within the double tap gesture are not consumed.
    return false;
  }
}
