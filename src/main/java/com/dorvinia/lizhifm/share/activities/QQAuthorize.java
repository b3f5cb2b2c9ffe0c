package com.dorvinia.lizhifm.share.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.IntentBuilder;

/** QQ's sign-in web page; its client hands back the code (or a cancel) as this screen's result. */
public class QQAuthorize extends BaseActivity {
  public static Intent createIntent(Context context, String url) {
    return new IntentBuilder(context, QQAuthorize.class).putExtra("url", url).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    // JavaScript is enabled and the client attached before the first load, so the page's scripts
    // and its first redirect are both handled.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new QQWebViewClient(this));
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra("url"));
  }
}
