/*
 * Plain group holder with its cover, member and feed counts, radio and stamp; likedUsers starts as
 * an empty list so callers can append to it at once.
 */
package com.dorvinia.lizhifm.model;

import java.util.ArrayList;
import java.util.List;

/** A group (sns) with the users who joined or liked it. */
public class Sns {
    public long id;
    public String title;
    public String intro;
    public Cover cover;
    public int members;
    public int feeds;
    public long radioId;
    public int timestamp;
    public String performanceId;
    public List<LikedUser> likedUsers = new ArrayList<LikedUser>();
}
