/*
 * Keeps a process-wide record of which program ids have been contributed to which radio, in a
 * lazily created singleton map from radio id to a list of program ids. addContribution records a
 * pair and then posts two notifications: one keyed by the program and one carrying the radio id.
 * This lets views such as DraftProgramItemView refresh. isContributed answers lookups against the
 * same map, and no code here removes entries.
 */
package com.dorvinia.lizhifm.activities.drafts.cache;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Radio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DraftCache
{
  private static DraftCache instance;
  private Object lock = new Object();
  /**
   * Each list holds distinct program ids because addContribution skips duplicates.
   */
  private HashMap<Long, List<Long>> programIdsByRadio = new HashMap();
  
  private static DraftCache getInstance()
  {
    if (instance == null) {
      instance = new DraftCache();
    }
    return instance;
  }
  
  private DraftCache() {}
  
  public static void addContribution(long radioId, long programId)
  {
    // Ensures the singleton exists; the static methods then read the instance field directly.
    getInstance();
    if (instance.programIdsByRadio.containsKey(Long.valueOf(radioId)))
    {
      List<Long> programIds = (List)instance.programIdsByRadio.get(Long.valueOf(radioId));
      if (!programIds.contains(Long.valueOf(programId))) {
        programIds.add(Long.valueOf(programId));
      }
    }
    else
    {
      // Only this path, which creates a radio's first list, holds the lock.
      synchronized (instance.lock)
      {
        List<Long> programIds = new ArrayList();
        programIds.add(Long.valueOf(programId));
        instance.programIdsByRadio.put(Long.valueOf(radioId), programIds);
      }
    }
    // Both notifications are posted even when the pair was already recorded.
    AppComponents.getNotificationCenter().postNotification(Radio.contributionKey(programId), null);
    AppComponents.getNotificationCenter().postNotification("program_contribute_update_key", Long.valueOf(radioId));
  }
  
  public static boolean isContributed(long radioId, long programId)
  {
    getInstance();
    // An unknown radio id yields false without touching any list.
    return (instance.programIdsByRadio.containsKey(Long.valueOf(radioId))) && (((List)instance.programIdsByRadio.get(Long.valueOf(radioId))).contains(Long.valueOf(programId)));
  }
}
