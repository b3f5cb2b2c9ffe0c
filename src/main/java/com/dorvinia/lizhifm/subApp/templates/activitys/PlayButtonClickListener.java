/*
 * Click handler that toggles play and pause on the app-wide player from AppComponents, so it acts
 * on whatever the player has loaded and not on any particular page.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

import com.dorvinia.lizhifm.AppComponents;

/** Plays or pauses the current program. */
final class PlayButtonClickListener implements View.OnClickListener {
    private final SubProgramPlayerBaseActivity activity;

    PlayButtonClickListener(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppComponents.getPlayer().playOrPause();
    }
}
