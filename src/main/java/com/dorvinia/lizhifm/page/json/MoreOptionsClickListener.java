/*
 * Handles a choice in the browser-options dialog. Index 0 reloads the web view and index 1 sends
 * the page url to an external viewer.
 */
package com.dorvinia.lizhifm.page.json;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/** The browser options: 0 reloads the page, 1 (offered only for a shareable url) opens it in a browser. */
final class MoreOptionsClickListener implements DialogInterface.OnClickListener {
  final WebViewActivity activity;
  final String[] items;

  MoreOptionsClickListener(WebViewActivity activity, String[] items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Any other index does nothing.
    if (which == 0) {
      activity.mWebView.reload();
    } else if (which == 1) {
      // startActivity throws ActivityNotFoundException when no app handles ACTION_VIEW for the
      // url; the error is logged and the screen stays as it is.
      try {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.mUrl)));
      } catch (Exception e) {
        Logger.error(e, "no browser for %s", activity.mUrl);
      }
    }
  }
}
