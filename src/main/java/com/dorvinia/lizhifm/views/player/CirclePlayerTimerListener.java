/*
 * On each timer tick it reads the global player's position and buffer progress and pushes both to
 * the presenter's view. The view is fetched fresh every tick, and ticks arriving while it is null
 * are skipped.
 */
package com.dorvinia.lizhifm.views.player;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Each tick shows the player's position and buffered part on the presenter's view. */
final class CirclePlayerTimerListener implements TimerCallback {
    private final CirclePlayerPresenter presenter;

    CirclePlayerTimerListener(CirclePlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick() {
        CirclePlayerView view = presenter.getView();
        if (view != null) {
            view.setCurPosition(AppComponents.getPlayer().getPosition());
            view.setBuffPosition(AppComponents.getPlayer().getBufferProgress());
        }
    }
}
