/*
 * Intercepts page loads in the Douban authorization WebView to catch the OAuth redirect. When a
 * loaded URL carries a code query parameter, the code goes back to the owning activity as the
 * authorize_code extra with RESULT_OK; a URL containing "error" closes it with RESULT_CANCELED;
 * any other URL loads normally. SSL errors cancel the load.
 */
package com.dorvinia.lizhifm.share.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class DouBanWebViewClient extends WebViewClient {

	final DouBanAuthorize activity;

	DouBanWebViewClient(DouBanAuthorize activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = false;
		Logger.log("jdoe shouldOverrideUrlLoading url = %s", url);
		Uri uri = Uri.parse(url);
		// getQueryParameter throws on opaque URIs such as mailto:x, so those yield null here and
		// fall through to the error check.
		String authCode = uri.isHierarchical() ? uri.getQueryParameter("code") : null;
		// A "code" query parameter wins over "error" when both appear.
		if (authCode != null) {
			// the value of the "code" query parameter is the authorization code

			Intent data = new Intent();
			data.putExtra("authorize_code", authCode);
			activity.setResult(Activity.RESULT_OK, data);

			activity.finish();
			// Returning true keeps the WebView from loading the redirect page once the activity is
			// finishing.
			ret = true;
		} else if (url.contains("error")) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			ret = true;
		}
		return ret;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log("jdoe onPageStarted url = %s", url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log("jdoe onPageFinished url = %s", url);
	}

}
