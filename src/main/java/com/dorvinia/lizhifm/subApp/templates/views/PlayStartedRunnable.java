/*
 * When playback starts or is preparing, puts the play button in its playing state and enables the
 * FwdRwd buttons and seek bar.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

/** Playing (or on the way): the pause icon, and the progress moves. */
final class PlayStartedRunnable implements Runnable {
    private final Tem13PlayProgressView view;

    PlayStartedRunnable(Tem13PlayProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setBtnPlayOrPauseState(true);
        view.setBtnFwdRwdSeekBarEnabled(true);
    }
}
