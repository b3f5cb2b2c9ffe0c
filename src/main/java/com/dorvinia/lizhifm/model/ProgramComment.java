/*
 * Plain holder of one comment message, with the program or special it refers to and the users it
 * came from and went to.
 */
package com.dorvinia.lizhifm.model;

/** A message about a comment on a program or a special (type 0 or 1). */
public class ProgramComment {
    public long id;
    public String content;
    public int time;
    public int readState;
    public int type;
    public long programId;
    public long commentId;
    public int laudFlag;
    public Program program;
    public SpecialRecord special;
    public LikedUser fromUser;
    public LikedUser toUser;
}
