/*
 * Tells the server the user leaves an sns, then brings local storage in line with the reply.
 * doScene sends only snsId. onResponse accepts errType 0 or 4; on rcode 0 it removes the user's
 * relation and the sns itself, and on rcode 2 it records a relation with flag 8 instead. Other
 * rcodes change nothing, and callback.onSceneEnd runs in all cases.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ExitSnsReqResp;
import com.dorvinia.lizhifm.network.request.ExitSnsRequestPacket;
import com.dorvinia.lizhifm.network.response.ExitSnsResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/**
 * 退出sns
 */
public final class RequestExitSnsScene extends NetworkScene implements ResponseHandler {
  public ExitSnsReqResp request;
  public long snsId;

  public RequestExitSnsScene(long snsId) {
    request = new ExitSnsReqResp();
    this.snsId = snsId;
  }

  @Override
  public int doScene() {
    ExitSnsRequestPacket request = (ExitSnsRequestPacket) this.request.getRequest();
    request.snsId = snsId;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 219;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    Logger.error("ITRequestExitSNSScene errType=%s,errCode=%s,errMsg=%s", errType,errCode,errMsg);
    // errType 4 is handled like 0 here, so such a reply still updates storage when it has a body.
    if ((errType == 0 || errType == 4) && response != null) {
      ExitSnsResponsePacket packet = (ExitSnsResponsePacket) response.getResponse();
      SnsProtos.ResponseExitSns exitsns = packet.response;
      if (exitsns != null) {
        int rCode = exitsns.rcode;
        SessionStorage ss = AppComponents.getStorage().sessionStorage;
        // removeSns runs even without a login, so the local sns row is dropped whether or not a
        // relation was stored.
        if(rCode == 0) { // 退出成功
          if(ss.isLoggedIn()) {
            AppComponents.getStorage().userSnsStorage.removeRelation(snsId,ss.getUid());
          }
          AppComponents.getStorage().snsStorage.removeSns(snsId);
        } else if(rCode == 2){
          if(ss.isLoggedIn()) {
            AppComponents.getStorage().userSnsStorage.addRelation(ss.getUid(), snsId, 8);
          }
        }
      }
    }
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
