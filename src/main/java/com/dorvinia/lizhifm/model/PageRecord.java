/*
 * Plain holder pairing an int page id with an int timestamp.
 */
package com.dorvinia.lizhifm.model;

/** A row of page: a page id and the stamp it was loaded at. */
public class PageRecord {
    public int id;
    public int timestamp;
}
