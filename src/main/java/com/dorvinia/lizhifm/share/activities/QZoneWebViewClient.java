/*
 * WebView client for the QZone share page that only logs navigation. Every URL is left to the
 * WebView to load, since shouldOverrideUrlLoading always returns false, and SSL errors cancel the
 * load.
 */
package com.dorvinia.lizhifm.share.activities;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class QZoneWebViewClient extends WebViewClient {

	final QZoneShareActivity activity;

	QZoneWebViewClient(QZoneShareActivity qZoneShareActivity) {
		this.activity = qZoneShareActivity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log("jdoe shouldOverrideUrlLoading url = %s", url);
		// false hands the URL back to the WebView, so redirects inside the share flow load in
		// place.
		return false;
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
