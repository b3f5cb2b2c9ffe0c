/*
 * Folder creation and percent formatting.
 */
package com.dorvinia.lizhifm.util;

import java.io.File;

/** File system helpers. */
public final class FileUtil {
  /** Creates the folder and its parents when missing. */
  public static boolean makeDirs(String path) {
    File dir = new File(path);
    // Returns true if the folder exists or was made; a plain file at the path gives false.
    return dir.isDirectory() || dir.mkdirs();
  }

  /** A fraction as a whole percent, e.g. 0.25 gives "25%". */
  public static String formatPercent(float fraction) {
    // Rounding goes half up, so 0.125 gives "13%".
    return Math.round(fraction * 100) + "%";
  }
}
