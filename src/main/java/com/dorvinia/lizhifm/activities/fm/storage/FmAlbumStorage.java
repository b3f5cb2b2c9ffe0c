/*
 * An eagerly created singleton mapping a radio id to the album id last passed for it; a later
 * update for the same radio overwrites the earlier one, and nothing here reads the map back.
 */
package com.dorvinia.lizhifm.activities.fm.storage;

import java.util.HashMap;
import java.util.Map;

/** The album last updated on each radio, kept in memory for the life of the process. */
public final class FmAlbumStorage {
  private static final FmAlbumStorage instance = new FmAlbumStorage();
  private final Map<Long, Long> albums = new HashMap<Long, Long>();

  public static FmAlbumStorage getInstance() {
    return instance;
  }

  public synchronized void updateAlbum(long fmId, long albumId) {
    albums.put(fmId, albumId);
  }
}
