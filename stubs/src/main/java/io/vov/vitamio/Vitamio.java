// Stands in for the Vitamio player library's initializer (io.vov.vitamio.Vitamio). A plain
// stand-in: there are no native libraries to unpack, so it is always initialized.
package io.vov.vitamio;

import android.content.Context;

/** Library set-up; nothing to do. */
public final class Vitamio {
  private Vitamio() {}

  public static boolean isInitialized(Context context) {
    return true;
  }

  public static boolean initialize(Context context) {
    return true;
  }
}
