/*
 * Plain holder with the subset of a favorite radio's fields that track updates.
 */
package com.dorvinia.lizhifm.model;

/** The update counts of one favorite radio. */
public class FavoriteStat {
    public long radioId;
    public int updateCount;
    public int lastUpdateTime;
}
