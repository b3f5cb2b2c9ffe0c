/*
 * Plain holder of a label's id, name, rank, class, colour class, parent id and cover.
 */
package com.dorvinia.lizhifm.model;

/** A radio label (a category tag) under a label class; RadioStorage keeps it in label_info. */
public class RadioLabel {
    public long id;
    public String name;
    public int rank;
    public long classId;
    public int colorClass;
    public long parentId;
    public Cover cover;
}
