/*
 * Reads the upload page's uploadSceneAlt when run, not when built, so the queue cancels whichever
 * scene the field holds at the moment the dialog is backed out of.
 */
package com.dorvinia.lizhifm.activities.account;

import com.dorvinia.lizhifm.AppComponents;

/** Backing out of the progress dialog cancels the scene it waits for. */
final class CancelContributionListener implements Runnable {
    final UploadProgramActivity activity;

    CancelContributionListener(UploadProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppComponents.getNetSceneQueue().cancel(this.activity.uploadSceneAlt);
    }
}
