/*
 * When playback stops or pauses, puts the play button in its idle state and disables the FwdRwd
 * buttons and seek bar.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

/** Stopped or paused: the play icon, and the progress stands. */
final class PlayStoppedRunnable implements Runnable {
    private final Tem13PlayProgressView view;

    PlayStoppedRunnable(Tem13PlayProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setBtnPlayOrPauseState(false);
        view.setBtnFwdRwdSeekBarEnabled(false);
    }
}
