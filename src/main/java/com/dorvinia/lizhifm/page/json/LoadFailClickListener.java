/*
 * Retry handler for a failed web page load. It hides the failure view, then reloads the current
 * page.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

/** A tap on the load-failure view hides it and loads the page again. */
final class LoadFailClickListener implements View.OnClickListener {
  final WebViewActivity activity;

  LoadFailClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Hidden first so that a reload that fails again can show it anew from
    // PageViewClient.onReceivedError.
    activity.loadFailLayout.setVisibility(View.GONE);
    activity.mWebView.reload();
  }
}
