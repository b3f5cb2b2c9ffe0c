/*
 * Prepares each run before the app's own onCreate. It starts one StubServer per process and writes
 * the server choice and its host:port to the paths ServerConfigHelper names. It also marks the app
 * debuggable, so the app starts with a server setting that points at the test server.
 */
package com.dorvinia.lizhifm;

import android.content.pm.ApplicationInfo;

import com.dorvinia.lizhifm.util.ServerConfigHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import stubserver.StubServer;

/**
 * Robolectric's application for the tests (found by its name): a debug run of the app whose
 * saved server setting (choice 4, "host:port") points at the stand-in server on loopback.
 */
public class TestRadioApplication extends RadioApplication {
  public static StubServer server;

  @Override
  public void onCreate() {
    try {
      // The server is static and started only once; later onCreate calls reuse it along with its
      // recorded state.
      if (server == null) {
        server = new StubServer().start();
      }
      // Both files are rewritten on every onCreate, before super.onCreate, so the setting is
      // already in place when the app starts.
      write(ServerConfigHelper.mainServerPath, "4");
      write(ServerConfigHelper.savedHostPath, server.hostAndPort());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    // The flag is set before super.onCreate, so the app's start-up already sees a debuggable
    // build.
    getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    super.onCreate();
  }

  private static void write(String path, String text) throws IOException {
    File file = new File(path);
    // Parent directories are created first; FileWriter replaces an existing file rather than
    // appending to it.
    file.getParentFile().mkdirs();
    try (FileWriter out = new FileWriter(file)) {
      out.write(text);
    }
  }
}
