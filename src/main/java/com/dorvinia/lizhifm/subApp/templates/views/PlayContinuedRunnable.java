/*
 * When playback resumes, puts the mini player's button in its playing state and enables its FwdRwd
 * buttons and seek bar.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

/** Playing again: the pause icon, and the progress moves. */
final class PlayContinuedRunnable implements Runnable {
    private final Tem13PlayProgressView view;

    PlayContinuedRunnable(Tem13PlayProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setBtnPlayOrPauseState(true);
        view.setBtnFwdRwdSeekBarEnabled(true);
    }
}
