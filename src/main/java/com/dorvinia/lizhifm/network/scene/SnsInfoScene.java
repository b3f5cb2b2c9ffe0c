/*
 * Requests a group by snsId and radioId together. On success, the group is saved, and then the
 * group's stored feed items are cleared and the new ones written, so the stored feeds match the
 * answer. The callback always hears the end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.SnsInfoReqResp;
import com.dorvinia.lizhifm.network.request.SnsInfoRequest;
import com.dorvinia.lizhifm.network.response.SnsInfoResponse;

import java.util.Collections;

/**
 * Op 217: a group (by its id, else the group of a radio) with its feeds; both are saved (the group
 * in the sns storage, its feeds as the group's items and in the feed storage) for the group screen.
 */
public final class SnsInfoScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 217;
  public final SnsInfoReqResp reqResp = new SnsInfoReqResp();
  private final long snsId;
  private final long radioId;

  public SnsInfoScene(long snsId, long radioId) {
    this.snsId = snsId;
    this.radioId = radioId;
  }

  @Override
  public int doScene() {
    SnsInfoRequest request = (SnsInfoRequest) reqResp.getRequest();
    request.snsId = snsId;
    request.radioId = radioId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    SnsProtos.ResponseSnsInfo response = ((SnsInfoResponse) this.reqResp.getResponse()).response;
    // hasSns must hold because the steps below read response.sns.id.
    if (errType == 0 && response != null && response.rcode == 0 && response.hasSns()) {
      AppComponents.getStorage().snsStorage.saveSimpleSnsList(Collections.singletonList(response.sns));
      // The group's feeds are listed anew: item type 9, as addGroupFeeds writes them.
      AppComponents.getStorage().groupListStorage.deleteItems(response.sns.id, 9, false);
      // This runs after the delete, so no feed from an earlier answer survives. An empty feed list
      // leaves the group with no items.
      AppComponents.getStorage().groupListStorage.addGroupFeeds(response.sns.id, response.getFeeds());
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
