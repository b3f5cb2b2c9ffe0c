/*
 * Holds one dialog and dismisses it on any click, whichever view the listener is set on.
 */
package com.dorvinia.lizhifm.subApp.dialogs;

import android.app.Dialog;
import android.view.View;

/** Closes a dialog. */
public final class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
