package com.dorvinia.lizhifm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads streams whole. */
public final class StreamUtils {
  private StreamUtils() {
  }

  /** The rest of the stream as UTF-8 text; the stream is left open. */
  public static String readString(InputStream in) throws IOException {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      data.write(buffer, 0, n);
    }
    return data.toString("UTF-8");
  }
}
