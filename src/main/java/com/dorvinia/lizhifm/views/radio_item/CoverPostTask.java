/*
 * Applies an already cached file for its task. If the view's tag no longer equals the task's url,
 * the view now belongs to another url and is left alone.
 */
package com.dorvinia.lizhifm.views.radio_item;

import android.net.Uri;

/**
 * Shows an identity icon that was already on disk, if its view still shows that url.
 */
final class CoverPostTask implements Runnable {
    final CoverDownloadTask task;

    CoverPostTask(CoverDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.url.equals(task.view.getTag())) {
            task.view.setImageURI(Uri.fromFile(task.file));
        }
    }
}
