/*
 * Plain holder of a label class's id, name and rank; it has no behaviour.
 */
package com.dorvinia.lizhifm.model;

/** A row of label_class. */
public class LabelClass {
    public long id;
    public String name;
    public int rank;
}
