package com.dorvinia.lizhifm.share.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.IntentBuilder;

/** QZone's share web page, for a share without the QQ app. */
public class QZoneShareActivity extends BaseActivity {
  public static Intent createIntent(Context context, String url) {
    return new IntentBuilder(context, QZoneShareActivity.class).putExtra("url", url).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    // JavaScript and the web view client are set up before loadUrl, so the first page load already
    // runs with both.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new QZoneWebViewClient(this));
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra("url"));
  }
}
