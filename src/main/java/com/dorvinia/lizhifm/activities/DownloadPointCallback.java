/*
 * Keeps the screen and the program id so that each choice in the not-enough-points dialog can act.
 * The choices are opening the points page, queueing a share of that program, or prompting the full
 * edition's install.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.share.activities.SharePopWindowActivity;
import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;

/**
 * The ways out of the sub app's not-enough-points dialog for a program's download: sharing the
 * program, the points page (where sharing and installs earn points), or the full edition.
 */
public final class DownloadPointCallback {
  private final BaseActivity activity;
  private final long programId;

  public DownloadPointCallback(BaseActivity activity, long programId) {
    this.activity = activity;
    this.programId = programId;
  }

  /** The program's share pop-up, pending until the points page (which a share pays) shows it. */
  public void shareProgram() {
    // The share is set pending before the page starts, so it is there when the page comes up.
    SharePopWindowActivity.setPendingShare(programId);
    activity.startActivity(SubGainPointsActivity.newIntent(activity));
  }

  public void installFullEdition() {
    ApkUtils.showInstallPrompt(activity);
  }

  public void gainMorePoints() {
    activity.startActivity(SubGainPointsActivity.newIntent(activity));
  }
}
