/*
 * Click handler that opens the shared SleepTimer dialog over the play page and tells it whether
 * the player is playing at the moment of the click.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.util.SleepTimer;

/** The clock sets the sleep timer. */
final class ClockClickListener implements View.OnClickListener {
    private final Tem13PlayControlActivity activity;

    ClockClickListener(Tem13PlayControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SleepTimer.getInstance().showTimerDialog(activity, PlayerManager.isPlaying());
    }
}
