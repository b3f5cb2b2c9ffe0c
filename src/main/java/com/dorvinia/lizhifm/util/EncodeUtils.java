/*
 * Encodes text as UTF-8 and then as Base64 without line breaks, so "hi" gives "aGk=".
 */
package com.dorvinia.lizhifm.util;

import android.util.Base64;

import java.nio.charset.Charset;

/** How secrets are kept in the session storage: Base64 text. */
public final class EncodeUtils {
  public static String encode(String text) {
    return encodeData(text.getBytes(Charset.forName("UTF-8")));
  }

  public static String encodeData(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }
}
