/*
 * Removes one download, found by program id in the app's download storage, deleting its file
 * first.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.DownloadStorage;

import java.io.File;

/** Deletes a download's file, then its record (the lists are told). */
final class DeleteDownloadRunnable implements Runnable {
  final DownloadListFragment fragment;
  final Long programId;

  DeleteDownloadRunnable(DownloadListFragment fragment, Long programId) {
    this.fragment = fragment;
    this.programId = programId;
  }

  @Override
  public final void run() {
    DownloadStorage storage = AppComponents.getStorage().downloadStorage;
    // The Long is unboxed, so programId must not be null.
    Download download = storage.getDownload(programId.longValue());
    // Without a record or a path there is no file to delete, and the record removal below runs
    // either way.
    if (download != null && !TextFormatUtils.isEmptyText(download.filePath)) {
      // The result of delete is not checked, so the record is removed even if the file stays.
      new File(download.filePath).delete();
    }
    storage.removeDownload(programId.longValue());
  }
}
