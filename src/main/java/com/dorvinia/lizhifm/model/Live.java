/*
 * Plain holder of a live show's name, state, start and end times, cover and stream address.
 */
package com.dorvinia.lizhifm.model;

/** A live show; times in ms. */
public class Live {
    public String name;
    public int state;
    public long startTime;
    public long endTime;
    public Cover cover;
    /** The live stream's address. */
    public String url;
}
