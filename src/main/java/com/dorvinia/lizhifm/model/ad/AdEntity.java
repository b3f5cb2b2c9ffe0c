/*
 * Plain holder of an ad id, a sub-ad id and extra text.
 */
package com.dorvinia.lizhifm.model.ad;

/** The ad an ad report is about. */
public class AdEntity {
    public String adId;
    public String subAdId;
    public String extStr;
}
