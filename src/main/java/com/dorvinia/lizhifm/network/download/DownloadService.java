/*
 * Lists the calls the program download service's binder answers: queueing, pausing, resuming,
 * cancelling and removing downloads, reporting progress and saving CDN speed results. Each may
 * throw RemoteException, since a call across processes can fail.
 */
package com.dorvinia.lizhifm.network.download;

import android.os.RemoteException;

import com.dorvinia.lizhifm.model.Download;

import java.util.List;

/** The download service (ProgramDownloadService), called through its binder. */
public interface DownloadService {
  void updateCdnHosts(String host, List<String> hostResults) throws RemoteException;

  void addDownload(Download download) throws RemoteException;

  /** Starts the queued downloads. */
  void start() throws RemoteException;

  void pause(Download download) throws RemoteException;

  void resume(Download download) throws RemoteException;

  /**
   * true pauses the program's download; false resumes it only if it is paused.
   */
  void markPaused(long programId, boolean paused) throws RemoteException;

  /** Reloads the downloads from the storage. */
  void refresh() throws RemoteException;

  DownloadingData getDownloadingData(long programId) throws RemoteException;

  /** Stops a program's download; notify tells the lists. */
  void cancel(long programId, boolean notify) throws RemoteException;

  /** Removes a download and its record. */
  void remove(Download download) throws RemoteException;
}
