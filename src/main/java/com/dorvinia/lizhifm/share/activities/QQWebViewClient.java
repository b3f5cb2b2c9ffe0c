/*
 * Does the same redirect interception for the QQ authorization WebView, but finds the code by
 * string splitting instead of URI parsing, and any URL containing "code=" counts as success.
 * Results go to the owning activity as authorize_code with RESULT_OK, or as RESULT_CANCELED for
 * URLs containing "error".
 */
package com.dorvinia.lizhifm.share.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class QQWebViewClient extends WebViewClient {

	final QQAuthorize activity;

	QQWebViewClient(QQAuthorize qqAuthorize) {
		this.activity = qqAuthorize;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = false;
		Logger.log("jdoe shouldOverrideUrlLoading url = %s", url);
		if (url.contains("code=")) {
			// only the first query parameter carries the authorization code
			int indexStart = url.indexOf('&');
			String authCode;
			if (indexStart > 0) {
				authCode = url.substring(0, indexStart).split("\\?")[1].split("=")[1];
			} else {
				// Without '&' the whole query is used, and the value ends at the next '=' if one
				// follows.
				authCode = url.split("\\?")[1].split("=")[1];
			}

			Intent data = new Intent();
			data.putExtra("authorize_code", authCode);
			activity.setResult(Activity.RESULT_OK, data);

			activity.finish();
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
