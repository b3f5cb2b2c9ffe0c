/*
 * Dismisses the one dialog it holds on any click. No callback is told about the tap.
 */
package com.dorvinia.lizhifm.subApp.listener;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog that tells what a download cost. */
public final class LaterCostListener implements View.OnClickListener {
    private final Dialog dialog;

    public LaterCostListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
