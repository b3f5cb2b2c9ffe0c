/*
 * Plain holder of a thread's comment list, floor, text and total count; comments stays null until
 * a caller sets it.
 */
package com.dorvinia.lizhifm.model;

import java.util.List;

/** A comment thread: its comments and where it stands. */
public class Conversation {
    public List<Comment> comments;
    public int floor;
    public String text;
    public int total;
}
