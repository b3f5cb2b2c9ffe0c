/*
 * Reuses LaudCommentScene with laud false, so it sends op 194 and clears the cached laud flag.
 */
package com.dorvinia.lizhifm.network.scene;

/** Op 194: takes back the laud of a comment (see {@link LaudCommentScene}). */
public final class CancelLaudCommentScene extends LaudCommentScene {
  public CancelLaudCommentScene(long commentId) {
    super(commentId, false);
  }
}
