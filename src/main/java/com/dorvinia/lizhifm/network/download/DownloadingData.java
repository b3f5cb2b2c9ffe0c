/*
 * A plain snapshot of one download's progress, filled from a Download record by setDownload.
 */
package com.dorvinia.lizhifm.network.download;

import com.dorvinia.lizhifm.model.Download;

/** How far a download has gone, as the download service reports it. */
public class DownloadingData {
  public long programId;
  public long downloadedSize;
  public int totalSize;
  /** Bytes a second. */
  public float speed;
  public boolean isDownloading;

  public void setDownload(Download download) {
    programId = download.programId;
    downloadedSize = download.downloadedSize;
    // The long file size is narrowed to int, so only sizes up to 2,147,483,647 bytes carry over
    // unchanged.
    totalSize = (int) download.fileSize;
  }
}
