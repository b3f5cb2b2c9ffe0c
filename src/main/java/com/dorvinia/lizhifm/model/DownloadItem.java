package com.dorvinia.lizhifm.model;

/** A row of the download list, with whether it starts a new day. */
public class DownloadItem {
    public int downloadStatus;
    public boolean isFirstOfDay;
    public long lastModifyTime;
}
