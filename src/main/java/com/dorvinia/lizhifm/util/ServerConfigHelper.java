/*
 * Reads the debug server choices from small text files in a lizhifm folder on external storage,
 * plus a saved "host:port". readIntFile and getSavedHost take only the first line through
 * readLine, which yields null for a missing or unreadable file.
 */
package com.dorvinia.lizhifm.util;

import android.os.Environment;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A debug build's server choice: one file per process holding 1 (staging), 2 (testing),
 * 3 (production) or 4 (the "host:port" saved in the host file).
 */
public final class ServerConfigHelper {
  static final File configDir = new File(Environment.getExternalStorageDirectory(), "lizhifm");
  public static final String mainServerPath = new File(configDir, "server_main").getPath();
  public static final String pushServerPath = new File(configDir, "server_push").getPath();
  public static final String playerServerPath = new File(configDir, "server_player").getPath();
  public static final String savedHostPath = new File(configDir, "server_host").getPath();

  /** The number in the file, or 1 (staging) when there is none. */
  public static int readIntFile(String path) {
    String text = readLine(path);
    try {
      // The line is trimmed first, so " 3 " with its newline reads as 3. An empty or non-numeric
      // line falls to the catch and also gives 1.
      return text == null ? 1 : Integer.parseInt(text.trim());
    } catch (NumberFormatException e) {
      return 1;
    }
  }

  public static String getSavedHost() {
    return readLine(savedHostPath);
  }

  private static String readLine(String path) {
    File file = new File(path);
    // A missing file just means nothing was saved, so it returns null without logging; only a read
    // failure is logged.
    if (!file.exists()) {
      return null;
    }
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      return reader.readLine();
    } catch (IOException e) {
      Logger.error(e);
      return null;
    }
  }
}
