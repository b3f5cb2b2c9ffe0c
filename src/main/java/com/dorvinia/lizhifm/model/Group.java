/*
 * Plain row holder of a paged list: stamps for the group and its list, a page index and a reverse
 * flag.
 */
package com.dorvinia.lizhifm.model;

/** A row of groups: a list of items paged from the server, with its stamps. */
public class Group {
    public long id;
    public String title;
    public int groupStamp;
    public int listStamp;
    public long longListStamp;
    public int type;
    public int pageIndex;
    public boolean reverse;
}
