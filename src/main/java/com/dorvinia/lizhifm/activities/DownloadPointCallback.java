package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;

/**
 * The ways out of the sub app's not-enough-points dialog for a program's download: the points page
 * (where sharing and installs earn points), or the full edition.
 */
public final class DownloadPointCallback {
  private final BaseActivity activity;

  public DownloadPointCallback(BaseActivity activity, long programId) {
    this.activity = activity;
  }

  public void shareProgram() {
    activity.startActivity(SubGainPointsActivity.newIntent(activity));
  }

  public void installFullEdition() {
    ApkUtils.showInstallPrompt(activity);
  }

  public void gainMorePoints() {
    activity.startActivity(SubGainPointsActivity.newIntent(activity));
  }
}
