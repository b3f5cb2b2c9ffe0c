package com.dorvinia.lizhifm.network.download;

import android.os.RemoteException;

import java.util.List;

/** The download service of the player process, called through its binder. */
public interface DownloadService {
  void updateCdnHosts(String host, List<String> hostResults) throws RemoteException;
}
