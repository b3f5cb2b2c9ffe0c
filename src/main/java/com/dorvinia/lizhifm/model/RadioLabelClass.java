/*
 * Plain holder of a label class's id and display name.
 */
package com.dorvinia.lizhifm.model;

/** A class (group) of radio labels in the label picker. */
public class RadioLabelClass {
    public long id;
    public String name;
}
