/*
 * Plain data holder with public fields and no behaviour; callers fill and read it directly.
 */
package com.dorvinia.lizhifm.model;

/** A row of recommendad. */
public class AdInfo {
    public long id;
    public String title;
    public String summary;
    public String url;
}
