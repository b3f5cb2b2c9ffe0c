/*
 * Holds a chosen host and a list of hosts; updateHosts swaps both under the object's lock, keeping
 * the given list itself rather than a copy.
 */
package com.dorvinia.lizhifm.util;

import java.util.ArrayList;
import java.util.List;

/** The CDN host chosen by the last check, with each tested host's speed, for this process. */
public final class CdnHostCache {
  public String host;
  public List<String> hosts = new ArrayList<String>();

  public synchronized void updateHosts(String host, List<String> hosts) {
    this.host = host;
    this.hosts = hosts;
  }
}
