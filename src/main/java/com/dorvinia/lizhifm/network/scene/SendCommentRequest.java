package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.SendCommentReqResp;
import com.dorvinia.lizhifm.network.request.SendCommentRequestPacket;
import com.dorvinia.lizhifm.network.response.SendCommentResponse;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/**
 * Op 192: sends a comment on a target; the answer's rcode says whether it was taken (0), and a
 * taken comment goes into the CommentCache under the id the server gave it.
 */
public final class SendCommentRequest extends NetworkScene implements ResponseHandler {
  public final SendCommentReqResp reqResp = new SendCommentReqResp();
  private long targetId;
  private String content;

  public static SendCommentRequest create(long targetId, String content) {
    SendCommentRequest scene = new SendCommentRequest();
    scene.targetId = targetId;
    scene.content = content;
    return scene;
  }

  @Override
  public int doScene() {
    SendCommentRequestPacket request = (SendCommentRequestPacket) reqResp.getRequest();
    request.targetId = targetId;
    request.content = content;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 192;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    if (errType == 0) {
      ProtoModels.ResponseSendComment response = ((SendCommentResponse) reqResp.getResponse()).pbResponse;
      if (response.rcode == 0) {
        Comment comment = new Comment();
        comment.id = response.commentId;
        comment.content = content;
        comment.createTime = System.currentTimeMillis();
        CommentCache.getInstance().putComment(comment);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
