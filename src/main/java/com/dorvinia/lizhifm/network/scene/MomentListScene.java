/*
 * Fetches ownerId's moments under op 357. On rcode 0 it replaces the stored set for that owner and
 * the current session. The delete runs directly on the storage's db handle, and then saveMoments
 * writes the new list, so rows the server no longer returns are gone. The callback always runs
 * last.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.MomentListReqResp;
import com.dorvinia.lizhifm.network.request.MomentListRequestPacket;
import com.dorvinia.lizhifm.network.response.MomentListResponse;
import com.dorvinia.lizhifm.util.storage.MomentDao;

/** Op 357: a user's moments; taken (rcode 0), they replace the ones the moment storage kept for that user. */
public final class MomentListScene extends NetworkScene implements ResponseHandler {
  public final MomentListReqResp reqResp = new MomentListReqResp();
  private final long ownerId;

  public MomentListScene(long ownerId) {
    this.ownerId = ownerId;
  }

  @Override
  public int doScene() {
    ((MomentListRequestPacket) reqResp.getRequest()).ownerId = ownerId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 357;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    if (errType == 0) {
      SnsProtos.ResponseMoments response = ((MomentListResponse) reqResp.getResponse()).response;
      if (response.rcode == 0) {
        MomentDao momentStorage = AppComponents.getStorage().momentStorage;
        // Both the owner and the session uid scope the delete, so another session's rows for the
        // same owner stay. An empty moments list leaves this owner with nothing stored.
        momentStorage.db.delete("moments", "owner_id = ? AND session_id = ?", new String[] {String.valueOf(ownerId),
            String.valueOf(AppComponents.getStorage().sessionStorage.getUid())});
        momentStorage.saveMoments(ownerId, response.moments);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
