package com.dorvinia.lizhifm.views.radio_item;

import com.dorvinia.lizhifm.util.FileUtils;

/**
 * Applies the image only once progress reaches exactly 1. A failed download does nothing.
 */
final class CoverDownloadListener implements FileUtils.DownloadCallback {
    final CoverDownloadTask task;

    CoverDownloadListener(CoverDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgressChanged(float progress) {
        if (progress == 1) {
            // The callback may arrive off the UI thread, so the apply step is posted to the view.
            task.view.post(new CoverApplyTask(this));
        }
    }

    @Override
    public final void onDownloadFailed() {
    }
}
