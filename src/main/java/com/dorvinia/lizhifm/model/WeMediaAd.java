/*
 * Plain ad holder with a cover, action, start and end times, a stamp, a type and a referenced id;
 * it has no behaviour.
 */
package com.dorvinia.lizhifm.model;

/** A row of we_media_ad. */
public class WeMediaAd {
    public long id;
    public Cover cover;
    public String action;
    public int startTime;
    public int endTime;
    public int timestamp;
    public int type;
    public long refId;
    /** How the ad's showing is counted (1: with an analytics event), its report value and id; not kept in we_media_ad. */
    public int exposureType;
    public String extra;
    public String adId;
}
