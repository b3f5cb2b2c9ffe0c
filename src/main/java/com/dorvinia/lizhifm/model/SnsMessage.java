/*
 * Plain row holder of a group message: the sender, text, the group, feed and comment it concerns,
 * and a type, count, time and reply.
 */
package com.dorvinia.lizhifm.model;

/** A row of sns_message, joined with its sender. */
public class SnsMessage {
    public long id;
    public LikedUser fromUser;
    public String content;
    public String snsTitle;
    public long snsId;
    public long feedId;
    public String feedTitle;
    public long commentId;
    public int type;
    public int count;
    public int time;
    public String reply;
}
