/*
 * Base handler bound to the main looper, whichever thread constructs it.
 */
package com.dorvinia.lizhifm.util;

import android.os.Handler;
import android.os.Looper;

/** Takes the sleep timer's ticks on the main thread. */
class CountdownHandler extends Handler {
  CountdownHandler() {
    super(Looper.getMainLooper());
  }
}
