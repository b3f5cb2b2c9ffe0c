/*
 * Plain holder for one collected program with its radio, jockey, play urls and share link; it has
 * no behaviour.
 */
package com.dorvinia.lizhifm.model;

/** A row of collect_programs: a program the user collected. */
public class CollectProgram {
    public long programId;
    public String programName;
    public long radioId;
    public String radioName;
    public int duration;
    public int createTime;
    public PlayUrls playUrls;
    public long jockeyId;
    public String jockeyName;
    public String shareUrl;
    /**
     * The collect time is held as a long, while createTime is an int.
     */
    public long collectTime;
    public boolean marketPlayed;
    public String imageUrl;
}
