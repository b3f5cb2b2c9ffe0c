/*
 * Plain holder that CheckListAdapter fills with exactly two ids per row.
 */
package com.dorvinia.lizhifm.subApp.templates.model.checklist;

/** A check-list row: the ids of its radios (0 or below for an empty slot). */
public class CheckListItemModel {
    public long[] radioIds;
}
