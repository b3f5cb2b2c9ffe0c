/*
 * Click handler that reads the radio's programs from storage at the time of the click and passes
 * them to DownloadHelper.startDownloadAll.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.subApp.download.DownloadHelper;

/** "Download all" downloads each stored program of the radio. */
final class DownloadAllClickListener implements View.OnClickListener {
    private final RadioDetailLayout view;

    DownloadAllClickListener(RadioDetailLayout view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the layout's context to be a BaseActivity; any other context throws
        // ClassCastException.
        DownloadHelper.startDownloadAll((BaseActivity) view.getContext(),
                AppComponents.getStorage().radioStorage.getRadioPrograms(view.radioId, false));
    }
}
