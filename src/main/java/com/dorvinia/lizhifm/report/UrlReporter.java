/*
 * Sends a GET to a server-supplied URL and does not wait for it. Clicks and appearances take the
 * same path, and each report starts its own thread, so the caller never blocks.
 */
package com.dorvinia.lizhifm.report;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Counts a click on, or the appearance of, a server-supplied item by a GET of the URL the server
 * gave for it, on a background thread; the answer is not read. countSDK is logged only.
 */
public final class UrlReporter {
  private UrlReporter() {
  }

  public static void reportClick(String url, int countSDK) {
    report(url, countSDK);
  }

  public static void reportAppear(String url, int countSDK) {
    report(url, countSDK);
  }

  private static void report(final String url, final int countSDK) {
    new Thread("UrlReporter") {
      @Override
      public void run() {
        try {
          // A malformed URL throws MalformedURLException, which is an IOException, so it is logged
          // below instead of escaping the thread.
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Reading the response code is what sends the request, because openConnection alone
            // does not connect. The connect timeout and the read timeout are both 15 seconds.
            Logger.debug("UrlReporter %s (sdk %s): %s", url, countSDK, connection.getResponseCode());
          } finally {
            // Runs even when reading the response code throws, so the connection is released
            // before the IOException reaches the outer catch.
            connection.disconnect();
          }
        } catch (IOException e) {
          Logger.error(e, "UrlReporter %s failed", url);
        }
      }
    }.start();
  }
}
