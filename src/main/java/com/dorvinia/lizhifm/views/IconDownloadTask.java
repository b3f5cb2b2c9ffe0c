/*
 * Runs on the card's executor: it wraps itself in a progress listener, then either posts that
 * listener's updater to the image view at once, when the file is already there, or fetches the url
 * into the file. Either way the updater later compares the view's tag with the url.
 */
package com.dorvinia.lizhifm.views;

import android.widget.ImageView;

import com.dorvinia.lizhifm.util.FileUtils;

import java.io.File;

/**
 * Fetches a radio card's identity icon into its file, on the card's shared executor; one already
 * there (fetched by an earlier task) is shown at once.
 */
final class IconDownloadTask implements Runnable {
  final FinderRadioItemView owner;
  final File file;
  final ImageView view;
  final String url;

  IconDownloadTask(FinderRadioItemView owner, File file, ImageView view, String url) {
    this.owner = owner;
    this.file = file;
    this.view = view;
    this.url = url;
  }

  @Override
  public final void run() {
    // The listener holds this task, which is how the updater reaches its url, view and file.
    IconDownloadProgressListener listener = new IconDownloadProgressListener(this);
    if (file.exists()) {
      // Posted to the view, so the image is set on the view's thread, not on this worker.
      view.post(new IconLoadedUpdater(listener));
    } else {
      FileUtils.download(url, file, listener);
    }
  }
}
