/*
 * Plain row holder linking an item to its group and list, with a type and a cover.
 */
package com.dorvinia.lizhifm.model;

/** A row of photo_group_list; the cover parts hold the original and thumb lists. */
public class PhotoGroupItem {
    public long id;
    public long groupId;
    public long listId;
    public int type;
    public Cover cover;
}
