/*
 * Records the view's width and height just before its first draw, when layout has given it a size,
 * and then removes itself.
 */
package com.dorvinia.lizhifm.views;

import android.view.ViewTreeObserver;

/** Before the first draw the view's size is taken, once. */
final class FMRadioInfoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  private final FMRadioInfoView view;

  FMRadioInfoPreDrawListener(FMRadioInfoView view) {
    this.view = view;
  }

  @Override
  public boolean onPreDraw() {
    // Removed before anything else, so later draws never run it again.
    view.getViewTreeObserver().removeOnPreDrawListener(this);
    view.viewWidth = view.getWidth();
    view.viewHeight = view.getHeight();
    // True lets the pending draw go ahead.
    return true;
  }
}
