/*
 * Lets the player's seek bar, scaled 0 to 100, drive playback. Touching the bar sets the
 * activity's isSeeking so timer updates leave the bar and time text alone. User drags pass the
 * matching seconds to the time-text update, and letting go seeks the player and clears the flag.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.widget.SeekBar;

import com.dorvinia.lizhifm.AppComponents;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SubProgramPlayerBaseActivity activity;

    PlayerSeekBarListener(SubProgramPlayerBaseActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Example: progress 25 on a 200000 ms duration seeks to 50000 ms.
        float progress = seekBar.getProgress() / 100.0f;
        AppComponents.getPlayer().seekTo((int) (progress * (float) AppComponents.getPlayer().getDuration()));

        activity.isSeeking = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.isSeeking = true;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int duration = AppComponents.getPlayer().getDuration();
            // Converts to seconds. Example: progress 50 with a duration of 180000 ms gives 50 *
            // 180 / 100 = 90 of 180 seconds.
            SubProgramPlayerBaseActivity.callUpdateTimeText(activity, progress * (duration / 1000) / 100, duration / 1000);
        }
    }
}
