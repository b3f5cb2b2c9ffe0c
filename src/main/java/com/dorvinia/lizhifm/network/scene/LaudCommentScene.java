/*
 * Sends a laud or its withdrawal for one comment, with laud choosing op 193 or 194. On rcode 0 it
 * updates the cached Comment in place, then notifies. The request carries only commentId, so the
 * op alone tells the server which action is meant. The callback always runs last.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.LaudCommentReqResp;
import com.dorvinia.lizhifm.network.request.LaudCommentRequestPacket;
import com.dorvinia.lizhifm.network.response.LaudCommentResponsePacket;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/**
 * Op 193: lauds a comment (op 194, {@link CancelLaudCommentScene}, takes the laud back). Taken
 * (rcode 0), the cached comment gets the laud flag (bit 1) and the server's count, and its change is
 * posted.
 */
public class LaudCommentScene extends NetworkScene implements ResponseHandler {
  public final LaudCommentReqResp reqResp = new LaudCommentReqResp();
  private final long commentId;
  private final boolean laud;

  public LaudCommentScene(long commentId) {
    this(commentId, true);
  }

  /**
   * Package-private, so only classes in this package, such as CancelLaudCommentScene, can build a
   * withdrawal.
   */
  LaudCommentScene(long commentId, boolean laud) {
    this.commentId = commentId;
    this.laud = laud;
  }

  @Override
  public int doScene() {
    ((LaudCommentRequestPacket) reqResp.getRequest()).commentId = commentId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return laud ? 193 : 194;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    if (errType == 0) {
      ProtoModels.ResponseLaudComment response = ((LaudCommentResponsePacket) reqResp.getResponse()).response;
      Comment comment = CommentCache.getInstance().getComment(commentId);
      // A comment missing from the cache is skipped entirely, even when the server took the laud.
      if (response.rcode == 0 && comment != null) {
        // Sets or clears the low bit only and keeps the others. For example, flags 6 lauded
        // becomes 7, and flags 7 taken back becomes 6.
        comment.flags = laud ? comment.flags | 1 : comment.flags & ~1;
        comment.laudCount = response.laudCount;
        AppComponents.getNotificationCenter().postNotification(Comment.getChangeKey(commentId), comment);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
