/*
 * Plain mutable holder; the array's length is left to whoever fills it.
 */
package com.dorvinia.lizhifm.subApp.templates.model.item;

/** A row of radio covers: the ids of its radios (0 or below for an empty slot). */
public class ItemModel {
    public long[] radioIds;
}
