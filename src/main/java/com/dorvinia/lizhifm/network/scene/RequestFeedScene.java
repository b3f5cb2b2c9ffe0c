/*
 * Fetches one feed by id and updates the reply cache and the user's relation to the feed's sns.
 * Only feedId goes into the request; the snsId from the constructor is kept for removing a
 * relation. On rcode 0 the feed is cached as a FeedRecord when presence bits 2 and 4 are both set,
 * and the relation is added or removed depending on bit 8. On rcode 1 the cached reply for feedId
 * is dropped. callback.onSceneEnd runs on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.sns.comments.ReplyCache;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.model.FeedRecord;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.FeedReqResp;
import com.dorvinia.lizhifm.network.request.FeedRequestPacket;
import com.dorvinia.lizhifm.network.response.FeedResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/**
 * 动态请求场景
 */
public final class RequestFeedScene extends NetworkScene implements ResponseHandler {
  public FeedReqResp request;
  public long feedId;
  public long snsId;

  public RequestFeedScene(long snsId, long feedId) {
    request = new FeedReqResp();
    Logger.error("ITRequestFeedScene feedId=%s,snsId=%s",feedId,snsId);
    this.feedId = feedId;
    this.snsId = snsId;
  }

  @Override
  public int doScene() {
    FeedRequestPacket request = (FeedRequestPacket) this.request.getRequest();
    request.feedId = feedId;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 216;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    Logger.error("ITRequestFeedScene errType=%s,errCode=%s", errType,errCode);
    if (errType == 0 && response != null) {
      FeedResponsePacket packet = (FeedResponsePacket) response.getResponse();
      SnsProtos.ResponseFeed feed = packet.response;
      if (feed != null) {
        int returnCode = feed.rcode;
        if(returnCode == 0) {
          // Shift binds before &, so these test bitField0 & 2 and bitField0 & 4; e.g. bitField0 =
          // 6 sets both and caches the reply, while bitField0 = 2 alone skips it.
          boolean isFeedText =  (feed.bitField0 & 1 << 1) == 2;
          boolean isFeedReply =  (feed.bitField0 & 1 << 2) == 4;
          if (isFeedText && isFeedReply) {
            FeedRecord record = new FeedRecord(feed.feed, feed.snsId);
            // The record and the cache key both use the snsId carried in the reply, not the one
            // passed to the constructor.
            ReplyCache.addReply(feed.snsId,record);
          }

          SessionStorage ss = AppComponents.getStorage().sessionStorage;
          boolean hasFlag =  (feed.bitField0 & 1 << 3) == 8;
          if(hasFlag) {
            Logger.error("ITRequestFeedScene flag=%s,snsId=%s",feed.flag,feed.snsId);

            // The relation is added under the reply's snsId and flag, and only for a logged-in
            // user.
            if(ss.isLoggedIn())
              AppComponents.getStorage().userSnsStorage.addRelation(ss.getUid(),feed.snsId,feed.flag);
          } else {
            // Removal uses the snsId passed to the constructor and runs with no login check.
            AppComponents.getStorage().userSnsStorage.removeRelation(snsId,ss.getUid());
          }

        } else if(returnCode == 1) {
          // rcode 1 drops the cached reply under feedId and leaves relations as they are.
          ReplyCache.removeReply(feedId);
        }
      }

    }
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }

}
