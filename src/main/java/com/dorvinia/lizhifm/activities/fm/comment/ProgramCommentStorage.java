/*
 * Holds one CommentData per program for the whole process, creating it the first time the program
 * is asked for.
 */
package com.dorvinia.lizhifm.activities.fm.comment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The comments of each program this process has listed: their ids in order, by program. */
public final class ProgramCommentStorage {
  private static final ProgramCommentStorage instance = new ProgramCommentStorage();
  private final Map<Long, CommentData> data = new HashMap<Long, CommentData>();

  public static ProgramCommentStorage getInstance() {
    return instance;
  }

  /** Never null: a program not listed yet has no ids. */
  public synchronized CommentData getCommentData(long programId) {
    CommentData commentData = data.get(programId);
    if (commentData == null) {
      commentData = new CommentData();
      // The new object is stored on the miss, so later calls for the program return this same
      // object and changes made to its fields are kept.
      data.put(programId, commentData);
    }
    return commentData;
  }

  /** A program's comment ids (null until listed), and their order: 0 the hottest first, 1 the newest. */
  public static final class CommentData {
    /**
     * Callers assign this directly, and the storage's lock does not guard these fields.
     */
    public List<Long> commentIds;
    public int sortType;
  }
}
