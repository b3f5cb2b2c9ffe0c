/*
 * Toggles the shared player between playing and paused when the mini player's button is tapped;
 * the player's own state decides which of the two happens.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.AppComponents;

/** The mini player's button plays or pauses. */
final class PlayControlClickListener implements View.OnClickListener {
    private final Tem13PlayProgressView view;

    PlayControlClickListener(Tem13PlayProgressView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppComponents.getPlayer().playOrPause();
    }
}
