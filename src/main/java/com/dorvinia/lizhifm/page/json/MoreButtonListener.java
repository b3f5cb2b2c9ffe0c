/*
 * Click listener that opens the activity's options dialog through the static showMoreDialog.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

/** The header's more button opens the browser options. */
final class MoreButtonListener implements View.OnClickListener {
  final WebViewActivity activity;

  MoreButtonListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    WebViewActivity.showMoreDialog(activity);
  }
}
