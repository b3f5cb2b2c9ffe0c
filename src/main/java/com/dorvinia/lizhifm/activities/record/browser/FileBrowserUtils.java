/*
 * The browser's bounds: getTopDir is the start, and isAtTop says when back should close instead of
 * climbing.
 */
package com.dorvinia.lizhifm.activities.record.browser;

import android.os.Environment;

import java.io.File;

/** Where the file browser starts, and how far up it may go. */
public final class FileBrowserUtils {
  /** The top folder of the browser: the external storage. */
  public static File getTopDir() {
    return Environment.getExternalStorageDirectory();
  }

  /** No folder above: none given, the top folder, or the file system's root. */
  public static boolean isAtTop(File file) {
    // File.equals compares pathnames, not resolved files.
    return file == null || file.getParentFile() == null || file.equals(getTopDir());
  }
}
