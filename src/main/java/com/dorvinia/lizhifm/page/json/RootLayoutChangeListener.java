/*
 * Infers the soft keyboard's state on each layout pass by comparing the root view's height with
 * the visible window frame. The state is kept in the activity's commentVisible flag, and the
 * comment bar is put away when the keyboard closes.
 */
package com.dorvinia.lizhifm.page.json;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard through the root layout's visible frame: the keyboard counts as open
 * while it covers more than a third of the screen, and when it closes the comment bar is put away.
 */
final class RootLayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final WebViewActivity activity;

  RootLayoutChangeListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    Rect frame = new Rect();
    activity.rootLayout.getWindowVisibleDisplayFrame(frame);
    // The height hidden below the visible frame. For example, a 1920 px root whose frame ends at
    // 1000 has 920 px covered, which counts as open when thirdScreenHeight is 640.
    int covered = activity.rootLayout.getRootView().getHeight() - frame.bottom;
    boolean keyboardOpen = covered > activity.thirdScreenHeight;
    // Fires only when the keyboard changes from open to closed, not on every pass while it is
    // closed.
    if (activity.commentVisible && !keyboardOpen) {
      WebViewActivity.dismissCommentBar(activity);
    }
    // Kept for the next layout pass to compare against.
    activity.commentVisible = keyboardOpen;
  }
}
