/*
 * Fetches comments of a conversation and mirrors them into the shared CommentsCache, along with
 * the user's relation to an sns. doScene sends commentId, performanceId and freshType, while snsId
 * stays local and is used only when handling the reply. On rcode 0, freshType 1 clears the cache
 * before the new comments are added, and the reply's flag is stored as a relation or the relation
 * is removed. rcode 1 clears the cache. callback.onSceneEnd runs on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.sns.comments.CommentsCache;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.CommentConversationReqResp;
import com.dorvinia.lizhifm.network.request.CommentConversationRequestPacket;
import com.dorvinia.lizhifm.network.response.CommentConversationResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多Comments
 */
public final class RequestCommentConversationScene extends NetworkScene implements ResponseHandler {
  public CommentConversationReqResp request;
  public long snsId;
  public long commentId;
  public String performanceId;
  /**
   * On success, freshType 1 empties CommentsCache before adding; any other value adds to what is
   * already cached.
   */
  public int freshType;

  public RequestCommentConversationScene(long snsId, long commentId, String performanceId,
                                         int freshType) {
    request = new CommentConversationReqResp();
    Logger.error("ITRequestCommentConversationScene snsId=%s,commentId=%s,performanceId=%s,freshType=%s",snsId,commentId,performanceId,freshType);
    this.snsId = snsId;
    this.commentId = commentId;
    this.freshType = freshType;

    // For freshType 1 the caller's performanceId is ignored and an empty string is sent; for other
    // types it is sent as given.
    if(freshType == 1) this.performanceId = "";
    else
      this.performanceId = performanceId;

  }

  @Override
  public int doScene() {
    CommentConversationRequestPacket request = (CommentConversationRequestPacket) this.request.getRequest();
    request.commentId = commentId;
    request.performanceId = performanceId;
    request.freshType = freshType;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 215;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    Logger.error("ITRequestCommentConversationScene onResponse errType=%s,errCode=%s", errType,errCode);
    if (errType == 0 && response != null) {
      CommentConversationResponsePacket packet = (CommentConversationResponsePacket) response.getResponse();
      SnsProtos.ResponseCommentConversation conversation = packet.response;
      if (conversation != null) {
          int rCode = conversation.rcode;
          if(rCode == 0) {
            Logger.error("ITRequestCommentConversationScene freshType=%s,count=%s",freshType,conversation.getCommentsCount());
            // Clearing first makes freshType 1 replace the cached comments; other types keep them
            // and add the new batch.
            if(freshType == 1) CommentsCache.getInstance().clearComments();

            SessionStorage ss = AppComponents.getStorage().sessionStorage;
            // Shift binds before &, so this tests bitField0 & 8, the fourth presence bit; e.g.
            // bitField0 = 9 stores the relation with the reply's flag, while bitField0 = 1 removes
            // it.
            boolean domine = (conversation.bitField0 & 1 << 3) == 8;
            if(domine) {
              Logger.error("ITRequestCommentConversationScene flag=%s",conversation.flag);
              // addRelation needs the user id, so it runs only with a session; the removal branch
              // runs without that check and passes whatever getUid returns.
              if(ss.isLoggedIn())
                AppComponents.getStorage().userSnsStorage.addRelation(ss.getUid(),snsId,conversation.flag);
            } else {
              AppComponents.getStorage().userSnsStorage.removeRelation(snsId,ss.getUid());
            }

            // Each proto comment is wrapped in a Comment and the batch is handed to the cache in
            // one addComments call; an empty reply adds nothing.
            if(conversation.getCommentsCount() > 0) {
              List<Comment> comments = new ArrayList<Comment>();
              for(int i=0; i<conversation.comments.size(); i++) {
                comments.add(new Comment(conversation.comments.get(i)));
              }
              CommentsCache.getInstance().addComments(comments);
            }

          } else if(rCode == 1){
            // rcode 1 empties the cache whatever the freshType and leaves relations untouched.
            CommentsCache.getInstance().clearComments();
          }

        // Logged for every rcode once a reply body exists.
        Logger.error("ITRequestCommentConversationScene onResponse performanceId=%s",conversation.getPerformanceId());
      }
    }

    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }

}
