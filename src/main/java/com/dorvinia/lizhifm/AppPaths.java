package com.dorvinia.lizhifm;

import android.os.Environment;

/** Where the app keeps its files on the external storage. */
public final class AppPaths {
  /** The app's folder on the external storage, ending with "/". */
  public static final String externalRootPath =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/lizhifm/";
}
