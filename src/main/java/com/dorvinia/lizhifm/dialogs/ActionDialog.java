/*
 * Wraps an Android Dialog together with the activity that owns it, so show can skip a finishing
 * activity. create builds an OK-only alert, and createAndShow also shows it.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** A dialog shown over an activity; nothing is shown once the activity is finishing. */
public class ActionDialog {
  private final Activity activity;
  public final Dialog dialog;

  public ActionDialog(Activity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void show() {
    // Checked on every show; a skipped dialog stays unshown, and createAndShow still returns it.
    if (!activity.isFinishing()) {
      dialog.show();
    }
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void setCancelable(boolean cancelable) {
    dialog.setCancelable(cancelable);
  }

  /** A title and message alert with an OK button, not yet shown. */
  public static ActionDialog create(Activity activity, String title, String message) {
    // The OK button has no listener of its own, since AlertDialog already dismisses on any button
    // click.
    return new ActionDialog(activity, new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
        .setPositiveButton(android.R.string.ok, null).create());
  }

  public static ActionDialog createAndShow(Activity activity, String title, String message) {
    ActionDialog actionDialog = create(activity, title, message);
    actionDialog.show();
    return actionDialog;
  }
}
