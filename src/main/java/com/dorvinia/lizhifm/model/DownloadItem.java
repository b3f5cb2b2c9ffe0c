/*
 * Row holder pairing a Download with its Program, plus list state: edit mode, checked, status and
 * day grouping.
 */
package com.dorvinia.lizhifm.model;

/** A row of the download list, with whether it starts a new day. */
public class DownloadItem {
    public Download download;
    public Program program;
    /** The list is being edited (rows are checked, not played); checked: this row is. */
    public boolean editMode;
    public boolean checked;
    public int downloadStatus;
    public boolean isFirstOfDay;
    public long lastModifyTime;
}
