/*
 * Closes the dialog and then hands over to the download point callback's full edition install. The
 * listener keeps no other state and does not use the tapped view.
 */
package com.dorvinia.lizhifm.subApp.listener;

import android.app.Dialog;
import android.view.View;

import com.dorvinia.lizhifm.activities.DownloadPointCallback;

/** "Install the full edition" in the not-enough-points dialog. */
public final class InstallFullEditionListener implements View.OnClickListener {
    private final DownloadPointCallback callback;
    private final Dialog dialog;

    public InstallFullEditionListener(DownloadPointCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.installFullEdition();
    }
}
