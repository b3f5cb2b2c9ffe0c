/*
 * Plain row holder of one photo upload: its size so far and in full, status, path, timeout,
 * dimensions and linked ids.
 */
package com.dorvinia.lizhifm.model;

/** A row of photo_uploads. */
public class PhotoUpload {
    public long id;
    public long uploadId;
    public long jockey;
    public int createTime;
    public String format;
    public int size;
    public int currentSize;
    public long lastModifyTime;
    public int uploadStatus;
    public String uploadPath;
    public long timeOut;
    public int width;
    public int height;
    public long photoGroupId;
    public long uploadPictureId;
}
