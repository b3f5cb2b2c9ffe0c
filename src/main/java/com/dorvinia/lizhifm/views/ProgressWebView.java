/*
 * A WebView that forwards load progress to a ProgressBar set from outside; its four constructors
 * only pass through.
 */
package com.dorvinia.lizhifm.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Web view that shows its page-load progress in a progress bar, hidden once the page is loaded. */
public class ProgressWebView extends WebView {
  private ProgressBar progressBar;

  public ProgressWebView(Context context) {
    super(context);
  }

  public ProgressWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // This form exists only from API 21, as the annotation marks.
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setProgressBar(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  /** Progress runs 0..100. */
  public void updateProgress(int progress) {
    if (progressBar != null) {
      progressBar.setProgress(progress);
      // Progress 42 shows the bar at 42; 100 hides it, and a later value below 100 shows it again.
      // With no bar set, updates are ignored.
      progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
  }
}
