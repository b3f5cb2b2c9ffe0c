/*
 * Wraps a screen so the download-cost dialog can start the points page from it.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;

/** The way on from the sub app's dialog that tells what a download cost: the points page. */
public final class DownloadCostCallback {
  private final BaseActivity activity;

  public DownloadCostCallback(BaseActivity activity) {
    this.activity = activity;
  }

  public void gainMorePoints() {
    // Starts the points page over the given screen.
    activity.startActivity(SubGainPointsActivity.newIntent(activity));
  }
}
