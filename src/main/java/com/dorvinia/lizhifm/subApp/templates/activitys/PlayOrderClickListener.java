/*
 * Click handler that reloads the playlist for the playing program's radio with the reverse flag
 * flipped, passing the current program's id along with the new list.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;

/** Turns the order of the playing radio's programs round (newest first, or oldest first). */
final class PlayOrderClickListener implements View.OnClickListener {
    private final Tem13PlayControlActivity activity;

    PlayOrderClickListener(Tem13PlayControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Program program = PlayerManager.getInstance().getPlayingProgram();
        // Nothing happens when no program is playing, since there is then no radio to reload.
        if (program != null) {
            PlayerManager.getPlaylist().load(PlayerManager.create(0, program.radioId, !PlayerManager.getPlaylist().isReverse()),
                    program.id, -1);
        }
    }
}
