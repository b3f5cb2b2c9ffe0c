package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.network.download.DownloadService;

public final class DownloadUtils {
  /** The bound download service, or null while none is bound. */
  static DownloadService downloadDispatcher;

  public static DownloadService getDownloadDispatcher() {
    return downloadDispatcher;
  }
}
