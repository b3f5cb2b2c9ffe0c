/*
 * Plain holder of a tag's int id, name, icon, rank and class.
 */
package com.dorvinia.lizhifm.model;

/** A row of taginfo. */
public class TagInfo {
    public int id;
    public String name;
    public String icon;
    public int rank;
    public int classId;
}
