/*
 * Stream helpers: a buffered copy and a close that swallows IOException.
 */
package com.dorvinia.lizhifm.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
  /** Copies the rest of the input to the output; returns the number of bytes copied. */
  public static long copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    long count = 0;
    // The loop runs until read returns -1. Neither stream is closed here.
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  public static void closeQuietly(Closeable closeable) {
    // A null argument is ignored, and a failed close is dropped.
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }
}
