/*
 * Handles taps on a download row: in edit mode a tap flips the row's checked flag and redraws its
 * check image, otherwise it starts playing the row's downloaded program.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;

/** A tap on a download row checks or unchecks it while the list is edited, else plays its program. */
final class DownloadItemClickListener implements View.OnClickListener {
    private final DownloadListItemView view;

    DownloadItemClickListener(DownloadListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A row with no bound item ignores the tap.
        if (view.item == null) {
            return;
        }
        if (view.item.editMode) {
            view.item.checked = !view.item.checked;
            view.updateCheckImage();
        } else {
            PlayerManager.play(0, view.item.download.radioId, view.item.download.programId);
        }
    }
}
