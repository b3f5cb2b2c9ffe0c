/*
 * The WebViewClient for WebViewActivity. It intercepts links that carry client params, runs the
 * activity's bridge script after every finished page, and shows the failure view on a load error.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.lizhifm.page.json.view.PageJumpHandler;

/**
 * Shows the load-failure view when the page can't be loaded, puts the JS bridge into each loaded
 * page, and opens the app's screen a link's "clientparams" names instead of loading it.
 */
final class PageViewClient extends WebViewClient {
  final WebViewActivity activity;

  PageViewClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returns true, so the WebView does not load the url, only when the url has clientparams= and
    // handleJump returns 1; otherwise the WebView loads it itself.
    return url.contains("clientparams=") && PageJumpHandler.handleJump(activity, url) == 1;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Runs after every finished page, so each newly loaded page gets the bridge. When mBridge is
    // null, nothing is injected.
    if (activity.mBridge != null) {
      activity.mWebView.runScript(activity.mBridge, null);
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // LoadFailClickListener hides the view again before it retries.
    activity.loadFailLayout.setVisibility(View.VISIBLE);
  }
}
