/*
 * Small file checks, plus a blocking HTTP download that writes to a ".part" file beside the target
 * and renames it into place, reporting through a DownloadCallback.
 */
package com.dorvinia.lizhifm.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches files from URLs. */
public final class FileUtils {
  private FileUtils() {
  }

  /** Hears how a download goes: its progress from 0 to 1, or that it failed. */
  public interface DownloadCallback {
    void onProgressChanged(float progress);

    void onDownloadFailed();
  }

  public static boolean exists(File file) {
    return file.exists();
  }

  /** A file that is there and not empty. */
  public static boolean isValidFile(File file) {
    return file.isFile() && file.length() > 0;
  }

  public static boolean isValidPath(String path) {
    return isValidFile(new File(path));
  }

  /**
   * Downloads url into file on the calling thread. The file appears whole, as progress 1 is
   * reported; a failed download leaves no file.
   */
  public static void download(String url, File file, DownloadCallback callback) {
    // The partial file sits next to the target, so the rename stays within one folder.
    File part = new File(file.getPath() + ".part");
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // This is -1 when the server sends no length, and then progress is only reported at the end.
      long total = connection.getContentLength();
      InputStream in = connection.getInputStream();
      OutputStream out = new FileOutputStream(part);
      try {
        byte[] buffer = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
          done += n;
          // done < total keeps interim reports below 1, so 1 is sent only after the rename. For
          // example, 4096 of 8192 bytes reports 0.5.
          if (total > 0 && done < total) {
            callback.onProgressChanged((float) done / total);
          }
        }
      } finally {
        out.close();
        in.close();
      }
      // A failed rename goes to the IOException path, which deletes the part file and reports
      // failure.
      if (!part.renameTo(file)) {
        throw new IOException("cannot rename " + part);
      }
      callback.onProgressChanged(1f);
    } catch (IOException e) {
      part.delete();
      callback.onDownloadFailed();
    }
  }
}
