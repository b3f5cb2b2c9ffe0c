/*
 * An in-memory map from id to Live that is lost when the process ends. Saving the same id again
 * replaces the entry, and both methods synchronize on the instance so calls from different threads
 * don't interleave on the map.
 */
package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.model.Live;

import java.util.HashMap;
import java.util.Map;

/** The live shows the pages list, by id, kept while the app runs. */
public final class LiveStorage {
  private final Map<Long, Live> lives = new HashMap<Long, Live>();

  public synchronized Live getLive(long id) {
    return lives.get(id);
  }

  public synchronized void saveLive(long id, Live live) {
    lives.put(id, live);
  }
}
