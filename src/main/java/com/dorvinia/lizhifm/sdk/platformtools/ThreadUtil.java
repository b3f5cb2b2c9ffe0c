/*
 * Holds one static thread id, which is set through setMainThreadId.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

/** Remembers which thread is the app's main thread. */
public final class ThreadUtil {
  private static long mainThreadId;

  public static void setMainThreadId(long id) {
    mainThreadId = id;
  }
}
