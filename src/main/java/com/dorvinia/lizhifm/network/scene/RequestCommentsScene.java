/*
 * Loads comments for a feed and writes them into the shared CommentsCache keyed by feed id.
 * doScene sends feedId, freshType and performanceId. On errType 0 and rcode 0, freshType 1 drops
 * the cached conversation for this feed and then stores the reply. freshType 2 calls
 * updateConversations without removing first, and any other freshType leaves the cache alone. The
 * caller's callback is told the scene ended in every case.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.sns.comments.CommentsCache;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.CommentsReqResp;
import com.dorvinia.lizhifm.network.request.CommentsRequestPacket;
import com.dorvinia.lizhifm.network.response.CommentsResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * 加载更多Comments
 */
public final class RequestCommentsScene extends NetworkScene implements ResponseHandler {
  public CommentsReqResp request;
  public long feedId;
  public String performanceId;
  public int freshType;

  public RequestCommentsScene(long feedId, String performanceId,int freshType) {
    request = new CommentsReqResp();
    Logger.error("ITRequestCommentsScene feedId=%s,performanceId=%s,freshType=%s",feedId,performanceId,freshType);
    this.feedId = feedId;
    this.performanceId = performanceId;
    this.freshType = freshType;
  }

  @Override
  public int doScene() {
    CommentsRequestPacket request = (CommentsRequestPacket) this.request.getRequest();
    request.feedId = feedId;
    request.freshType = freshType;
    request.performanceId = performanceId;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 211;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    Logger.error("ITRequestCommentsScene onResponse errType=%s,errCode=%s,errMsg=%s", errType,errCode,errMsg);
    if (errType == 0 && response != null) {
      CommentsResponsePacket packet = (CommentsResponsePacket) response.getResponse();
      SnsProtos.ResponseComments conversation = packet.response;
      if (conversation != null) {
        int rCode = conversation.rcode;
          if(rCode == 0) {
            Logger.error("ITRequestCommentsScene freshType=%s,count=%s",freshType,conversation.getCommentsCount());
            if(freshType == 1) {
              // 先移除该动态已缓存的评论
              CommentsCache cache = CommentsCache.getInstance();
              long feedId = this.feedId;
              // The removal runs under CommentsCache.instance.lock, and the null check skips it
              // when no conversations map exists; the map is keyed by a boxed Long, hence
              // Long.valueOf.
              synchronized (CommentsCache.instance.lock) {
                if (cache.conversations != null) {
                  cache.conversations.remove(Long.valueOf(feedId));
                }
              }
              // Called after the lock is released and after this feed's entry was removed, so the
              // stored conversation holds only this reply's comments.
              CommentsCache.getInstance().updateConversations(this.feedId,conversation.comments);
            }
            else if(freshType == 2){
              // Unlike freshType 1, nothing is removed first, so the reply goes to
              // updateConversations alongside whatever the cache holds for this feed.
              CommentsCache.getInstance().updateConversations(feedId,conversation.comments);
            }
        }
      }
    }
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }

}
