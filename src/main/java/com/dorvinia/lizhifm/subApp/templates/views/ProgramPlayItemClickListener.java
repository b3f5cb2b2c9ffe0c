/*
 * Plays the program currently bound to a CheckProgramPlayItemView, reading it at tap time; a row
 * with no program bound does nothing when tapped.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;

/** A tap on a program row plays the program in its radio's list. */
final class ProgramPlayItemClickListener implements View.OnClickListener {
    private final CheckProgramPlayItemView view;

    ProgramPlayItemClickListener(CheckProgramPlayItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.program != null) {
            PlayerManager.play(0, view.program.radioId, view.program.id);
        }
    }
}
