/*
 * Plain row holder of one moment event: its ids, time, type, text, image and read flag, with the
 * user it came from.
 */
package com.dorvinia.lizhifm.model;

/** A row of momentmsgs: something that happened on a moment, joined with its user. */
public class MomentFeed {
    public long msgId;
    public int time;
    public long sessionId;
    public long momentId;
    public LikedUser user;
    public int type;
    public String content;
    public String image;
    public boolean isRead;
}
