/*
 * On the cancel button, sets finishedByUser on the edit page and then finishes it. The send
 * button's path finishes the page without setting the flag.
 */
package com.dorvinia.lizhifm.share.activities;

import android.view.View;

/** The edit page's cancel button: the share is given up, as a back press gives it up. */
final class EditPageLeftButtonListener implements View.OnClickListener {
  final EditPageActivity activity;

  EditPageLeftButtonListener(EditPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finishedByUser = true;
    activity.finish();
  }
}
