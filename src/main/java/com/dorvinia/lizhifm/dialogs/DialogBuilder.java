/*
 * Static factories that return Dialogs without showing them; callers show them. The AlertDialog
 * builders take DialogInterface listeners, or Runnables that runner wraps. The progress dialog
 * reports cancellation through an OnCancelListener.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** Builds the app's dialogs. */
public final class DialogBuilder {
  /**
   * No instances; every member is static.
   */
  private DialogBuilder() {
  }

  /** A titled list; a tap on an item tells the listener its index and closes the dialog. */
  public static Dialog createListDialog(Context context, String title, String[] items,
      DialogInterface.OnClickListener listener) {
    return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
  }

  /** A titled list of the string array resource's items. */
  public static Dialog createArrayDialog(Context context, String title, int arrayId,
      DialogInterface.OnClickListener listener) {
    // arrayId must name an array resource; a tap passes the item's index to the listener.
    return new AlertDialog.Builder(context).setTitle(title).setItems(arrayId, listener).create();
  }

  /** Title, message with the info under it, and cancel and OK buttons. */
  public static Dialog createDialog(Context context, String title, String message, String info,
      String cancelText, DialogInterface.OnClickListener cancelListener, String okText,
      DialogInterface.OnClickListener okListener) {
    // An empty or null info leaves the message as it is. Otherwise info goes on its own line:
    // message "Delete?" with info "3 files" gives "Delete?\n3 files".
    String text = TextUtils.isEmpty(info) ? message : message + "\n" + info;
    return new AlertDialog.Builder(context).setTitle(title).setMessage(text)
        .setNegativeButton(cancelText, cancelListener).setPositiveButton(okText, okListener).create();
  }

  /** Title, message, and OK and cancel buttons, each running its action (null: none) as it closes. */
  public static Dialog createConfirmDialog(Context context, String title, String message, String okText,
      Runnable cancelAction, String cancelText, Runnable okAction) {
    // The parameters come in the order okText, cancelAction, cancelText, okAction. Each action
    // still goes with its own button, and a null action gives a listener that only lets the dialog
    // close.
    return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
        .setPositiveButton(okText, runner(okAction)).setNegativeButton(cancelText, runner(cancelAction))
        .create();
  }

  /** A spinning progress dialog; cancelling it runs the cancel action. */
  public static Dialog createProgressDialog(Context context, String message, boolean cancelable,
      final Runnable cancelAction) {
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setMessage(message);
    // With cancelable false the back key cannot cancel, so cancelAction then runs only if code
    // calls cancel.
    dialog.setCancelable(cancelable);
    // Only cancel runs the action; a plain dismiss does not call the OnCancelListener.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        if (cancelAction != null) {
          cancelAction.run();
        }
      }
    });
    return dialog;
  }

  /**
   * The null check sits inside the listener, so a null action is accepted and a click then does
   * nothing beyond closing.
   */
  private static DialogInterface.OnClickListener runner(final Runnable action) {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
          action.run();
        }
      }
    };
  }
}
