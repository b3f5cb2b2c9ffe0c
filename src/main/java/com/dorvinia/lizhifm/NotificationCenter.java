/*
 * Routes keyed notifications to observers. Adding and removing edit a map of lists under the
 * object's lock. postNotification moves to the main thread, then calls every observer of the key
 * in the order they were added.
 */
package com.dorvinia.lizhifm;

import android.content.Context;
import android.os.Looper;

import com.dorvinia.lizhifm.notification.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one string-keyed bus: observers are added under a key and told, on the main thread,
 * of each notification posted under it.
 */
public final class NotificationCenter {
  private final Map<String, List<Observer>> observers = new HashMap<>();

  public synchronized void addObserver(String key, Observer observer) {
    List<Observer> list = observers.get(key);
    if (list == null) {
      list = new ArrayList<>();
      observers.put(key, list);
    }
    // The same observer added twice under one key is kept once, so it is notified once.
    if (!list.contains(observer)) {
      list.add(observer);
    }
  }

  public synchronized void removeObserver(String key, Observer observer) {
    List<Observer> list = observers.get(key);
    if (list != null) {
      list.remove(observer);
    }
  }

  /** Removes, under every key, the observers of the given screen or view context. */
  public synchronized void removeObservers(Context context) {
    for (List<Observer> list : observers.values()) {
      // Walks backwards so that removing an entry does not shift the ones still to be checked.
      for (int i = list.size() - 1; i >= 0; i--) {
        if (list.get(i).getObserverContext() == context) {
          list.remove(i);
        }
      }
    }
  }

  public void postNotification(final String key, final Object data) {
    // Off the main thread, the call is re-posted to the main handler and runs again there.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      LizhiApplication.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          postNotification(key, data);
        }
      });
      return;
    }
    List<Observer> targets;
    synchronized (this) {
      List<Observer> list = observers.get(key);
      if (list == null) {
        return;
      }
      // A copy is taken under the lock, so observers may add or remove during onNotify, and they
      // are called without the lock held.
      targets = new ArrayList<>(list);
    }
    for (Observer observer : targets) {
      observer.onNotify(key, data);
    }
  }
}
