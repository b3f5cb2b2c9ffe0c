/*
 * Progress-dialog cancel hook. It cancels the activity's pending send-comment request in the net
 * scene queue.
 */
package com.dorvinia.lizhifm.page.json;

import com.dorvinia.lizhifm.AppComponents;

/** Backing out of the progress dialog cancels the comment being sent. */
final class SendCommentProgressListener implements Runnable {
  final WebViewActivity activity;

  SendCommentProgressListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // When the activity holds no request there is nothing to cancel, and the call does nothing.
    if (activity.sendCommentRequest != null) {
      AppComponents.getNetSceneQueue().cancel(activity.sendCommentRequest);
    }
  }
}
