/*
 * A plain holder with public fields; none are set or checked here.
 */
package com.dorvinia.lizhifm.subApp.model;

/** A tag tile: its name and cover picture url. */
public class TagItem {
    public String name;
    public String cover;
}
