package com.dorvinia.lizhifm.page.json;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorvinia.lizhifm.util.TextFormatUtils;

/** Shows the load progress, and the page's title when the screen was opened without one. */
final class PageChromeClient extends WebChromeClient {
  final WebViewActivity activity;

  PageChromeClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    activity.mWebView.updateProgress(newProgress);
  }

  @Override
  public final void onReceivedTitle(WebView view, String title) {
    if (TextFormatUtils.isNullOrEmpty(activity.mTitle) && !TextFormatUtils.isNullOrEmpty(title)) {
      activity.mHeader.setTitle(title);
      activity.mTitleUpdated = true;
    }
  }
}
