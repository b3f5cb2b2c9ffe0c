/*
 * Keeps the CDN host in shared preferences and the speed results in a static list for the process,
 * picks the fastest host from measured speeds, and rewrites urls to a chosen host.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The CDN host in use ("host" or "host:port") and the last speed test's results. Until a speed
 * test has chosen one, the CDN host is the current server's.
 */
public final class CdnHostManager {
  public static List<String> speedResults = new ArrayList<String>();

  public static String getCurrentHost() {
    // Until saveSpeedResults stores a host, this is the environment's host and port joined by a
    // colon.
    return AppContextHolder.getSharedPreferences().getString("cdn_host",
        LizhiApplication.environment.host + ":" + LizhiApplication.environment.port);
  }

  public static void saveSpeedResults(String host, List<String> results) {
    speedResults = results;
    // Only the host survives a restart; speedResults starts empty again.
    AppContextHolder.getSharedPreferences().edit().putString("cdn_host", host).commit();
  }

  /** The host with the highest positive speed, or null when none had one. */
  public static String pickFastestHost(Map<String, Float> speeds) {
    String fastest = null;
    float best = 0;
    for (Map.Entry<String, Float> entry : speeds.entrySet()) {
      // Since best starts at 0, only positive speeds count and ties keep the first in map order;
      // e.g. {a: 1.5, b: 3.0, c: 0} gives b, and an empty map gives null.
      if (entry.getValue() > best) {
        best = entry.getValue();
        fastest = entry.getKey();
      }
    }
    return fastest;
  }

  /** The url with its host (and port) replaced by the given "host" or "host:port". */
  public static String replaceHost(String url, String host) {
    try {
      URL parsed = new URL(url);
      // getFile keeps the path and query, so only scheme, host and port are rebuilt and any
      // fragment is dropped; an unparsable url comes back unchanged.
      return parsed.getProtocol() + "://" + host + parsed.getFile();
    } catch (MalformedURLException e) {
      return url;
    }
  }
}
