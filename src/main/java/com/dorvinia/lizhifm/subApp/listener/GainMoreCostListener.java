/*
 * Dismisses the cost dialog first and then asks the download cost callback to gain more points.
 * Which view was tapped is not used.
 */
package com.dorvinia.lizhifm.subApp.listener;

import android.app.Dialog;
import android.view.View;

import com.dorvinia.lizhifm.activities.DownloadCostCallback;

/** "Gain more points" in the dialog that tells what a download cost. */
public final class GainMoreCostListener implements View.OnClickListener {
    private final DownloadCostCallback callback;
    private final Dialog dialog;

    public GainMoreCostListener(DownloadCostCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.gainMorePoints();
    }
}
