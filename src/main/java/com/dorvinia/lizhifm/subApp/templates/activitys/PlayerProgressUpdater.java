/*
 * Timer callback that shows playback progress and then schedules itself again. Each tick reads the
 * position and duration in ms, sends a fraction and whole seconds to the activity, and restarts
 * progressTimer for another 1000 ms.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Shows the play position every second while the controls are on. */
final class PlayerProgressUpdater implements TimerCallback {
    private final SubProgramPlayerBaseActivity activity;

    PlayerProgressUpdater(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        int position = AppComponents.getPlayer().getPosition();
        int duration = AppComponents.getPlayer().getDuration();
        // A duration of 0 or below gives 0 instead of a division by zero; for example, 30000 ms of
        // 120000 ms gives 0.25.
        SubProgramPlayerBaseActivity.callUpdateProgress(activity, duration > 0 ? (float) position / duration : 0);
        // Integer division drops the remainder, so 59999 ms shows as 59 s.
        SubProgramPlayerBaseActivity.callUpdateTimeText(activity, position / 1000, duration / 1000);
        activity.progressTimer.start(1000);
    }
}
