/*
 * Click listener that hands every click to the activity's showCommentBar, whatever view was
 * clicked.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

/** A tap on the comment prompt opens the comment bar. */
final class InputClickListener implements View.OnClickListener {
  final WebViewActivity activity;

  InputClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.showCommentBar();
  }
}
