/*
 * Plays the program bound to either a ProgramListItemView or a ProgramItemView; each constructor
 * sets exactly one of the two fields and leaves the other null.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;

/** A tap on a program row (template 13 or 20) plays the program in its radio's list. */
final class ProgramItemClickListener implements View.OnClickListener {
    private final ProgramListItemView view;
    private final ProgramItemView itemView;

    ProgramItemClickListener(ProgramListItemView view) {
        this.view = view;
        this.itemView = null;
    }

    ProgramItemClickListener(ProgramItemView itemView) {
        this.view = null;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // The program is read at tap time, so rebinding the row changes what plays; a row with no
        // program ignores the tap.
        Program program = view != null ? view.program : itemView.program;
        if (program != null) {
            PlayerManager.play(0, program.radioId, program.id);
        }
    }
}
