/*
 * Plain holder of a special's text, cover, stamps for itself and its list, type, item count, share
 * and web addresses, and a flag.
 */
package com.dorvinia.lizhifm.model;

/** A special (a themed collection), as kept in the special table. */
public class SpecialRecord {
    public long id;
    public String title;
    public String intro;
    public Cover cover;
    public int specialStamp;
    public int listStamp;
    public int type;
    public int dataCount;
    public String shareUrl;
    public String shareText;
    public String webUrl;
    public int flag;
}
