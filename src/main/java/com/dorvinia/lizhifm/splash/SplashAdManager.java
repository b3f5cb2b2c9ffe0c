/*
 * Keeps the splash ad's description both in memory and in the shared preferences. prepare loads
 * what the last successful refresh stored, and refreshAd fetches a new description from the
 * server's /splash/ad, replacing the kept one only when it parses. downloadAd fetches the ad's
 * picture to a file on its own thread. prepare and refreshAd run on the calling thread, and
 * refreshAd blocks on the network. Both downloads use fetch, which turns any status except 200
 * into an IOException.
 */
package com.dorvinia.lizhifm.splash;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The splash ad: its description is fetched from the server's /splash/ad and kept in the
 * preferences, so the next start can show it at once; its picture is downloaded to a file.
 */
public final class SplashAdManager {
  private static final String PREF_AD_JSON = "splash_ad_json";
  /**
   * Null until prepare or a successful refresh sets it, and it stays null when nothing valid has
   * been kept.
   */
  private static JSONObject adJson;

  /** Reads the ad kept from the last fetch. */
  public static void prepare() {
    // A value that is missing or does not parse gives null.
    adJson = parse(prefs().getString(PREF_AD_JSON, null));
  }

  public static JSONObject getAdJson() {
    return adJson;
  }

  /** Fetches the current ad and keeps it; on failure the kept one stays. */
  public static void refreshAd() {
    ServerEnvironment server = LizhiApplication.environment;
    try {
      // Uses plain http on the host and port of the configured server environment.
      byte[] data = fetch(new URL("http", server.host, server.port, "/splash/ad"));
      String text = new String(data, "UTF-8");
      JSONObject json = parse(text);
      // Text that is not JSON is logged by parse and dropped, so both the kept ad and the stored
      // preference stay as they were.
      if (json != null) {
        adJson = json;
        // The raw text is kept rather than the parsed object, so prepare parses it the same way on
        // the next start; apply writes in the background.
        prefs().edit().putString(PREF_AD_JSON, text).apply();
      }
    } catch (IOException e) {
      Logger.error(e, "splash ad not fetched");
    }
  }

  /** Downloads the picture to the file unless it is there, then runs done on the main thread. */
  public static void downloadAd(final String url, final File file, final Runnable done) {
    new Thread("splash-ad-picture") {
      @Override
      public void run() {
        // An existing file is taken as the finished picture and is not fetched again; done still
        // runs.
        if (!file.exists()) {
          try {
            byte[] data = fetch(new URL(url));
            // The parent directories are created before the write; getParentFile must not be null,
            // so the file must have a parent.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
          } catch (IOException e) {
            Logger.error(e, "splash ad picture not downloaded");
            // After a failed fetch or write the file is deleted, so a partial file cannot pass the
            // exists check next time.
            file.delete();
          }
        }
        // done runs whether or not the download worked, so it has to check the file itself.
        LizhiApplication.mainHandler.post(done);
      }
    }.start();
  }

  private static byte[] fetch(URL url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    try {
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      // Only 200 counts as success; any other status, other 2xx codes included, throws with the
      // status and the URL.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      IoUtils.copy(in, data);
      in.close();
      return data.toByteArray();
    } finally {
      // The connection is disconnected even when the status check or the copy throws.
      connection.disconnect();
    }
  }

  /**
   * A null input gives null, and JSON errors are logged and also give null, so callers need only a
   * null check.
   */
  private static JSONObject parse(String text) {
    if (text == null) {
      return null;
    }
    try {
      return new JSONObject(text);
    } catch (JSONException e) {
      Logger.error(e);
      return null;
    }
  }

  private static SharedPreferences prefs() {
    return AppContextHolder.getSharedPreferences();
  }
}
