/*
 * Click listener tied to one activity. Any click, whatever view it comes from, finishes that
 * activity.
 */
package com.dorvinia.lizhifm.page.json;

import android.app.Activity;
import android.view.View;

/** The header's back button closes the screen. */
public final class BackButtonListener implements View.OnClickListener {
  final Activity activity;

  public BackButtonListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
