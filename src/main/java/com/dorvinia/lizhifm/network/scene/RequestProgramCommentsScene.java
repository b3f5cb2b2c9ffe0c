/*
 * Loads the comments for one target id. On success, each comment is wrapped as a Comment and put
 * into the comment cache while its id is collected. The collected list then replaces whatever the
 * program's comment data held. Cache and storage are both reached through getInstance, so other
 * code finds the comments and their order there by id.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.activities.fm.comment.ProgramCommentStorage;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ProgramCommentsReqResp;
import com.dorvinia.lizhifm.network.request.ProgramCommentsRequestPacket;
import com.dorvinia.lizhifm.network.response.ProgramCommentsResponsePacket;
import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Op 191: a program's comments, newest first; taken (rcode 0), they go into the CommentCache and
 * their ids, in order, become the program's list (sort type 1) in ProgramCommentStorage.
 */
public final class RequestProgramCommentsScene extends NetworkScene implements ResponseHandler {
  public final ProgramCommentsReqResp reqResp = new ProgramCommentsReqResp();
  private final long targetId;

  public RequestProgramCommentsScene(long targetId) {
    this.targetId = targetId;
  }

  @Override
  public int doScene() {
    ((ProgramCommentsRequestPacket) reqResp.getRequest()).targetId = targetId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 191;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    // The response is read only when there was no transport error; the rcode check then decides
    // whether anything changes.
    if (errType == 0) {
      ProtoModels.ResponseProgramComments response = ((ProgramCommentsResponsePacket) reqResp.getResponse()).response;
      if (response.rcode == 0) {
        // A fresh list replaces the old one rather than extending it, so an answer with no
        // comments leaves the program with an empty list.
        List<Long> ids = new ArrayList<Long>();
        for (ModelProtos.CommentBuf buf : response.comments) {
          CommentCache.getInstance().putComment(new Comment(buf));
          ids.add(buf.id);
        }
        // The fields of the returned object are written in place, with no save call here.
        ProgramCommentStorage.CommentData data = ProgramCommentStorage.getInstance().getCommentData(targetId);
        data.commentIds = ids;
        data.sortType = 1;
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
