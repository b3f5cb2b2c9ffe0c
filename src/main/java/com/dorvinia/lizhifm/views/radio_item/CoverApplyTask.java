/*
 * Runs after the listener's download completes. The tag check drops the file when the view was
 * bound to another url in the meantime.
 */
package com.dorvinia.lizhifm.views.radio_item;

import android.net.Uri;

/**
 * Shows a downloaded identity icon, if its view still shows that url.
 */
final class CoverApplyTask implements Runnable {
    final CoverDownloadListener listener;

    CoverApplyTask(CoverDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        CoverDownloadTask task = listener.task;
        if (task.url.equals(task.view.getTag())) {
            task.view.setImageURI(Uri.fromFile(task.file));
        }
    }
}
