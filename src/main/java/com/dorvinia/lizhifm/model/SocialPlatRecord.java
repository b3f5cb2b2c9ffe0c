/*
 * Plain holder linking a user id to a platform id, a nickname and a url.
 */
package com.dorvinia.lizhifm.model;

/** A row of social_plat: a user's account on a social platform. */
public class SocialPlatRecord {
    public long userId;
    public int platId;
    public String nickName;
    public String url;
}
