/*
 * Timer callback that pushes the current play fraction to the mini player and then re-arms the
 * view's timer for one more second.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Shows the play position every second while playing. */
final class PlayProgressTask implements TimerCallback {
    private final Tem13PlayProgressView view;

    PlayProgressTask(Tem13PlayProgressView view) {
        this.view = view;
    }

    @Override
    public void onTick() {
        int duration = AppComponents.getPlayer().getDuration();
        // For example, position 30000 of duration 120000 gives 0.25; a duration of 0 or less shows
        // 0 and avoids dividing by it.
        view.setPlayProgress(duration > 0 ? AppComponents.getPlayer().getPosition() / (float) duration : 0);
        view.fwdRwdTimer.start(1000);
    }
}
