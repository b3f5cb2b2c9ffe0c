package com.dorvinia.lizhifm.util;

import java.io.File;

/** File system helpers. */
public final class FileUtil {
  /** Creates the folder and its parents when missing. */
  public static boolean makeDirs(String path) {
    File dir = new File(path);
    return dir.isDirectory() || dir.mkdirs();
  }
}
