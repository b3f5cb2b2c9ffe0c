// Stands in for an obfuscated third-party analytics event facade (com.k.a.a_2). A plain stand-in:
// events are dropped after being logged with android.util.Log at debug level.
package com.k.a;

import android.content.Context;
import android.util.Log;

/** Obfuscated analytics event facade; events are logged and dropped. */
public final class a_2 {
  private static final String TAG = "k.a_2";

  private a_2() {}

  /** An event with a label and a count. */
  public static void a(Context context, String event, String label, int count) {
    Log.d(TAG, event + " " + label + " " + count);
  }

  /** A plain event. */
  public static void c(Context context, String event) {
    Log.d(TAG, event);
  }

  /** Another plain event. */
  public static void d(Context context, String event) {
    Log.d(TAG, event);
  }
}
