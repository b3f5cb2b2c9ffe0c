/*
 * Runs on the image view's thread: it sets the icon from its file, reached through the listener's
 * task, only when the view's tag still equals the task's url.
 */
package com.dorvinia.lizhifm.views;

import android.net.Uri;

/** Shows a fetched identity icon, if its view still shows that url. */
final class IconLoadedUpdater implements Runnable {
  final IconDownloadProgressListener listener;

  IconLoadedUpdater(IconDownloadProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    IconDownloadTask task = listener.task;
    // The tag check drops the result if the view now shows a different url. A null tag also fails,
    // since equals(null) is false.
    if (task.url.equals(task.view.getTag())) {
      task.view.setImageURI(Uri.fromFile(task.file));
    }
  }
}
