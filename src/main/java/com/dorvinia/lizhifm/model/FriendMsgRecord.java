/*
 * Plain holder for one friend message: its ids, type, read flag and text content.
 */
package com.dorvinia.lizhifm.model;

/** A row of friendmsgs. */
public class FriendMsgRecord {
    public long msgId;
    public long sessionId;
    public long senderId;
    public int type;
    public boolean isRead;
    public String content;
}
