/*
 * Closes the dialog and then asks the download point callback to share the program. The dialog
 * goes first, so sharing starts with it already closed.
 */
package com.dorvinia.lizhifm.subApp.listener;

import android.app.Dialog;
import android.view.View;

import com.dorvinia.lizhifm.activities.DownloadPointCallback;

/** "Share to get points" in the not-enough-points dialog. */
public final class ShareProgramListener implements View.OnClickListener {
    private final DownloadPointCallback callback;
    private final Dialog dialog;

    public ShareProgramListener(DownloadPointCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.shareProgram();
    }
}
