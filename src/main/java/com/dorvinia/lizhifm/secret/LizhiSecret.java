/*
 * Produces values sent at sign-in: a numeric product id taken from the CRC32 of the package name,
 * and an HMAC-SHA256 signature in hex over fields joined by '&'.
 */
package com.dorvinia.lizhifm.secret;

import com.dorvinia.lizhifm.AppContextHolder;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs what the client sends at sign-in, so the server can tell the request was not altered. */
public final class LizhiSecret {
  /** The signing key; when unset the caller signs with its own placeholder. */
  public static String LiZhiSecretKey;

  /** This product's id: a checksum of the package name. */
  public static long getEncryptPid() {
    CRC32 crc = new CRC32();
    crc.update(AppContextHolder.getPackageName().getBytes(Charset.forName("UTF-8")));
    // CRC32 yields an unsigned 32-bit value held in a long, so the id always lies between 0 and
    // 4294967295.
    return crc.getValue();
  }

  /** The fields joined by '&', signed with HMAC-SHA256 under the key, as hex. */
  public static String encrypt(String key, String... fields) throws Exception {
    StringBuilder text = new StringBuilder();
    for (String field : fields) {
      // The separator is skipped before the first field, so the fields a, b, c sign the text
      // "a&b&c".
      text.append(text.length() == 0 ? "" : "&").append(field);
    }
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
    StringBuilder hex = new StringBuilder();
    for (byte b : mac.doFinal(text.toString().getBytes(Charset.forName("UTF-8")))) {
      // Each byte is written as two lowercase hex digits with %02x, negative bytes included. The
      // 32-byte MAC therefore always becomes 64 characters.
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
