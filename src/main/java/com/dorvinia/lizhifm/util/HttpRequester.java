/*
 * Sets up GET connections with fixed timeouts and optional headers, and offers URL helpers for the
 * user agent and the CDN host. get only configures the connection and hands it on. Nothing is read
 * or closed here, so the listener owns the connection from then on.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.info.AppInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP GETs on the calling thread: the connection is opened (redirects not followed) and
 * handed to the listener, which reads the answer and disconnects.
 */
public final class HttpRequester {
  /** Gets the opened connection of a request. */
  public interface Listener {
    void onConnect(HttpURLConnection connection) throws Exception;
  }

  public static String buildUserAgent(String tag) {
    return AppInfo.userAgentBase + " " + tag;
  }

  /** A url on the CDN's placeholder host, moved to the CDN host in use. */
  public static String resolveCdnUrl(String url) {
    return CdnHostManager.replaceHost(url, CdnHostManager.getCurrentHost());
  }

  /** The host (and port) a url is served from, for the stats; "" when it has none. */
  public static String getCdnName(String url) {
    try {
      return new URL(url).getAuthority();
    } catch (IOException e) {
      return "";
    }
  }

  public static void get(String url, String userAgent, Map<String, String> headers, Listener listener)
      throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    // Redirect answers (3xx) reach the listener as they are, instead of being followed.
    connection.setInstanceFollowRedirects(false);
    // The limit is 15 seconds to connect and 15 seconds to wait between reads.
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    if (!TextFormatUtils.isNullOrEmpty(userAgent)) {
      connection.setRequestProperty("User-Agent", userAgent);
    }
    if (headers != null) {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        // Headers are applied after the User-Agent, so a "User-Agent" entry in the map replaces
        // it.
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
    }
    listener.onConnect(connection);
  }

  public static void fetch(String url, String userAgent, Listener listener) throws Exception {
    get(url, userAgent, null, listener);
  }
}
