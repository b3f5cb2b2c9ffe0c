/*
 * Only dismisses the dialog it was built with. Unlike the other buttons of that dialog, it holds
 * no callback.
 */
package com.dorvinia.lizhifm.subApp.listener;

import android.app.Dialog;
import android.view.View;

/** "Later" in the not-enough-points dialog: it closes, nothing is downloaded. */
public final class LaterDownloadListener implements View.OnClickListener {
    private final Dialog dialog;

    public LaterDownloadListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
