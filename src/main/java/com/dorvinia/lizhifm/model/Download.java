/*
 * Download record; init copies a program's id, radio, name, duration and cover url into a fresh
 * queued entry.
 */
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
    /** How the download came: 1 a free download of the sub app, 2 one paid with points. */
    public int fromType;

    /** A new, queued (status 1) download of the program. */
    public void init(Program program, int type) {
        programId = program.id;
        radioId = program.radioId;
        name = program.name;
        duration = program.duration;
        imageUrl = program.coverUrl;
        // The file name is the program id as text, so program 123 gets the file name 123 and one
        // program always maps to one name.
        fileName = String.valueOf(program.id);
        // The creation time is in ms since the epoch.
        createTime = System.currentTimeMillis();
        fromType = type;
        // completed, filePath and the size fields are not touched here and keep their defaults.
        status = 1;
    }
}
