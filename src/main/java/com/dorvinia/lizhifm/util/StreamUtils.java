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
    IoUtils.copy(in, data);
    return data.toString("UTF-8");
  }
}
