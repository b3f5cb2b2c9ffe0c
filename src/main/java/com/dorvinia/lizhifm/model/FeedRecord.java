/*
 * Feed model filled from a FeedPbMessage and the id of its group. It keeps the message itself in
 * data.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

/** A feed (a post) of a group; data is the message it was read from, if any. */
public class FeedRecord {
    public long id;
    public LikedUser user;
    public long snsId;
    public int createTime;
    public String content;
    public int replies;
    public int flag;
    public ModelProtos.FeedPbMessage data;

    public FeedRecord() {
    }

    public FeedRecord(ModelProtos.FeedPbMessage feed, long snsId) {
        // The message is assigned, not copied, so later changes to it show through data.
        this.data = feed;
        this.snsId = snsId;
        this.id = feed.id;
        // Without a user in the message, user stays null; with one, it becomes a fresh LikedUser.
        if (feed.hasUser()) {
            this.user = new LikedUser();
            this.user.copyFrom(feed.user);
        }
        this.createTime = feed.createTime;
        this.content = feed.getContent();
        this.replies = feed.replies;
        this.flag = feed.flag;
    }
}
