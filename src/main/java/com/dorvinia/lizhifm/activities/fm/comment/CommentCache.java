/*
 * Keeps one process-wide map from comment id to comment, read and written under the instance's
 * lock.
 */
package com.dorvinia.lizhifm.activities.fm.comment;

import com.dorvinia.lizhifm.model.Comment;

import java.util.HashMap;
import java.util.Map;

/** The comments this process has seen, by id. */
public final class CommentCache {
  private static final CommentCache instance = new CommentCache();
  private final Map<Long, Comment> comments = new HashMap<Long, Comment>();

  public static CommentCache getInstance() {
    return instance;
  }

  /** Null when the comment has not been seen. */
  public synchronized Comment getComment(long id) {
    return comments.get(id);
  }

  public synchronized void putComment(Comment comment) {
    // A later comment with the same id replaces the earlier one, and a null comment fails when its
    // id is read.
    comments.put(comment.id, comment);
  }
}
