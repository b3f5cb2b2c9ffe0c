/*
 * Dismisses the dialog before running the action, so the action always runs with the dialog
 * already closed. Which view was clicked is not used.
 */
package com.dorvinia.lizhifm.subApp.dialogs;

import android.app.Dialog;
import android.view.View;

/** Closes a dialog and runs what its confirm button stands for. */
public final class DialogConfirmClickListener implements View.OnClickListener {
    private final Runnable action;
    private final Dialog dialog;

    public DialogConfirmClickListener(Runnable action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        action.run();
    }
}
