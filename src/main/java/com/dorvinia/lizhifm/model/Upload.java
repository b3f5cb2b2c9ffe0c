/*
 * Upload record holding a recording's file, audio format, byte progress, status, and the albums
 * and text it goes with. A static helper gives the bus key for its progress.
 */
package com.dorvinia.lizhifm.model;

import java.util.List;

/** A recorded program waiting for or under upload; a row of uploads. */
public class Upload {
    public long id;
    public long programId;
    public long radioId;
    public String name;
    public long jockeyId;
    public int duration;
    public int createTime;
    public String filePath;
    public String format;
    public int sampleRate;
    public int bitRate;
    public boolean stereo;
    public int size;
    public int currentSize;
    public long lastModifyTime;
    public int uploadStatus;
    public String uploadPath;
    public long timeout;
    public List<Long> albumIds;
    public String programText;
    public String programImageUri;
    public String content;
    public int isContribution;
    public String label;
    /** The server's word on an upload it is encoding (none when it said nothing). */
    public String statusText;

    /** Key under which the upload's progress (a fraction, a Float) is posted. */
    public static String progressKey(long id) {
        // The key uses the upload's own id, not the program id, so upload 3 gives
        // upload_progress_key_3.
        return "upload_progress_key_" + id;
    }
}
