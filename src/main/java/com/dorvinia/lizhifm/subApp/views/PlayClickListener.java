/*
 * Handles the play icon of a downloaded row: when the row's program is the one playing, the tap
 * toggles the player between play and pause; otherwise it starts that program in its radio.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;

/** The row's play icon pauses its program while it plays, else plays it. */
final class PlayClickListener implements View.OnClickListener {
    private final DownloadedListItem item;

    PlayClickListener(DownloadedListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (DownloadedListItem.isPlayingProgram(item.program.program.id)) {
            AppComponents.getPlayer().playOrPause();
        } else {
            PlayerManager.play(0, item.program.program.radioId, item.program.program.id);
        }
    }
}
