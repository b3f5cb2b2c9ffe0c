/*
 * Plain mutable record of a platform id, a keyword and a count.
 */
package com.dorvinia.lizhifm.subApp.search;

/** A keyword searched on a platform, with how often; a row of plat_search. */
public class PlatSearch {
    public int platId;
    public String keyword;
    public int counts;
}
