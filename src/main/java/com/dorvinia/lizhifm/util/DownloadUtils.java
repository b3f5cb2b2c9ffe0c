/*
 * Keeps the download service bound through serviceConnection in a static field and routes download
 * commands to it. The field is set on connect and cleared on disconnect, so callers read it on
 * every use. When it is null, the work falls back to DownloadStorage.restartDownloadService.
 */
package com.dorvinia.lizhifm.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class DownloadUtils {
  /** The bound download service, or null while none is bound. */
  static DownloadService downloadDispatcher;

  public static DownloadService getDownloadDispatcher() {
    return downloadDispatcher;
  }

  /**
   * DownloadStorage.restartDownloadService binds the download service with this; once bound it runs
   * the queued downloads.
   */
  public static final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder is cast directly, so the bound service must hand back a DownloadService binder.
      downloadDispatcher = (DownloadService) service;
      try {
        if (service != null) {
          downloadDispatcher.start();
        }
      } catch (RemoteException e) {
        Logger.exception(e);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      downloadDispatcher = null;
    }
  };

  /** Told of the download the download dialog adds. */
  public interface DownloadDialogListener {
  }

  /**
   * Pauses a waiting or running download (status 1, 2), else resumes it when isStart; the service
   * runs it. With none bound, the storage restarts the service.
   */
  public static void controlDownload(Context context, Download download, boolean isStart) {
    DownloadService service = downloadDispatcher;
    if (service == null) {
      // The requested pause or resume is dropped on this path, not queued.
      AppComponents.getStorage().downloadStorage.restartDownloadService();
      return;
    }
    try {
      // Status 1 or 2 always pauses, even when isStart is true. Other statuses resume only when
      // isStart is true; otherwise nothing happens.
      if (download.status == 1 || download.status == 2) {
        service.pause(download);
      } else if (isStart) {
        service.resume(download);
      }
    } catch (RemoteException e) {
      Logger.exception(e);
    }
  }
}
