/*
 * Plain row holder with a subscribed radio's counts of updates and unplayed programs, its last
 * update time and its list stamp.
 */
package com.dorvinia.lizhifm.model;

/** A row of favorite: a radio the user subscribed to, with its update counts. */
public class FavoriteRecord {
    public long radioId;
    public int updateCount;
    public int lastUpdateTime;
    public int noPlayCount;
    public int listStamp;
}
