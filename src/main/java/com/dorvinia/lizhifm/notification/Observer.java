/*
 * Callback contract: an observer supplies its context and is handed each notified key with its
 * data.
 */
package com.dorvinia.lizhifm.notification;

import android.content.Context;

/** Listens on the app's notification bus for the keys it was added under. */
public interface Observer {
  Context getObserverContext();

  void onNotify(String key, Object data);
}
