/*
 * Runs the platforms' web calls synchronously and returns the answer's text. get goes through
 * HttpRequester with a listener; post builds a url-encoded form and sends it on its own
 * HttpURLConnection. Both hand the connection to read, which turns any status outside 2xx into an
 * IOException and always disconnects. The token tasks call these from their own threads, since
 * nothing here switches threads.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** The platforms' web API calls, on the calling thread: the answer's text, or an IOException. */
final class PlatformHttp {
  static String get(String url) throws Exception {
    // The one-slot array lets the anonymous listener hand the text back, because it can only
    // capture effectively final locals; it stays null if onConnect is never called.
    final String[] text = new String[1];
    HttpRequester.get(url, "", null, new HttpRequester.Listener() {
      @Override
      public void onConnect(HttpURLConnection connection) throws Exception {
        text[0] = read(connection);
      }
    });
    return text[0];
  }

  /** Posts the form (with the bearer token when there is one). */
  static String post(String url, String token, Map<String, String> form) throws IOException {
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> field : form.entrySet()) {
      // Only values go through URLEncoder, while keys are joined as they are, in the map's
      // iteration order; a null value becomes the text "null" through String.valueOf. Example: a=1
      // and b="x y" give "a=1&b=x+y".
      body.append(body.length() > 0 ? "&" : "").append(field.getKey()).append('=')
          .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    connection.setDoOutput(true);
    if (token != null) {
      connection.setRequestProperty("Authorization", "Bearer " + token);
    }
    // The form must be written and the stream closed before read, because getResponseCode there is
    // what sends the request and waits for the answer.
    OutputStream out = connection.getOutputStream();
    out.write(body.toString().getBytes("UTF-8"));
    out.close();
    return read(connection);
  }

  private static String read(HttpURLConnection connection) throws IOException {
    try {
      // Integer division by 100 lets every 2xx status through: 204/100 = 2 passes, while 302/100 =
      // 3 throws with the status and the URL.
      if (connection.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getURL());
      }
      return StreamUtils.readString(connection.getInputStream());
    } finally {
      connection.disconnect();
    }
  }
}
