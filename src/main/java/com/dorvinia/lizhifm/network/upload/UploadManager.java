/*
 * Changes uploads only by writing to the upload store in the app storage, through one shared
 * instance. Resuming rewrites the record with a new status, and cancelling deletes the record by
 * its id.
 */
package com.dorvinia.lizhifm.network.upload;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Upload;

/**
 * The recorded programs waiting for or under upload (status 1 queued, 2 uploading, 4 paused), one
 * queue per process, kept in the uploads storage.
 */
public final class UploadManager {
  /**
   * Created eagerly when the class loads, so getInstance never returns null and needs no locking.
   */
  private static final UploadManager instance = new UploadManager();

  public static UploadManager getInstance() {
    return instance;
  }

  /** Queues a paused upload again. */
  public void resume(Upload upload) {
    // The status is set before the write, so the stored record carries the queued state.
    upload.uploadStatus = 1;
    AppComponents.getStorage().uploadStorage.updateUploadProgress(upload);
  }

  /** Drops the upload from the queue (and the uploads storage); the draft list passes keepFile false. */
  public void cancel(Upload upload, boolean keepFile) {
    // The record is removed by upload.id alone; the other fields of the object play no part.
    AppComponents.getStorage().uploadStorage.deleteUploadById(upload.id);
  }
}
