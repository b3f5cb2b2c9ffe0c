package com.dorvinia.lizhifm.model;

/** A downloaded or downloading program. */
public class Download {
    public long id;
    public long programId;
    public long radioId;
    public String name;
    public int status;
    public boolean completed;
    public long createTime;
    public int duration;
    public String fileName;
    public String filePath;
    public long fileSize;
    public long downloadedSize;
    public String imageUrl;
}
