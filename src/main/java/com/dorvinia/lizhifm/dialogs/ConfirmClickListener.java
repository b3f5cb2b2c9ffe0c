/*
 * A View click listener for custom dialog buttons: it dismisses first and then runs the action, so
 * the action finds the dialog already closed.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.Dialog;
import android.view.View;

/** A dialog's OK button: closes the dialog and runs the action (null: none). */
public final class ConfirmClickListener implements View.OnClickListener {
  private final Runnable action;
  private final Dialog dialog;

  public ConfirmClickListener(Runnable action, Dialog dialog) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    if (action != null) {
      action.run();
    }
  }
}
