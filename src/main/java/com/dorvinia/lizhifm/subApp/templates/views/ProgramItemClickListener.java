package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;

/** A tap on a program row plays the program in its radio's list. */
final class ProgramItemClickListener implements View.OnClickListener {
    private final ProgramListItemView view;

    ProgramItemClickListener(ProgramListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.program != null) {
            PlayerManager.play(0, view.program.radioId, view.program.id);
        }
    }
}
