/*
 * Sends a like for momentId under op 356. On rcode 0 it records the like under the session uid in
 * moment storage. It also appends a LikedUser to the cached moment and hands that moment back to
 * MomentCache. The LikedUser takes the session uid and the session value under key 2, which is
 * read with an empty-string fallback. The callback always runs last, after any storage or cache
 * change.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.MomentLaudReqResp;
import com.dorvinia.lizhifm.network.request.MomentLaudRequestPacket;
import com.dorvinia.lizhifm.network.response.MomentLaudResponse;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/**
 * Op 356: the signed-in user likes a moment; taken (rcode 0), the like is kept in the moment
 * storage and the user joins the cached moment's liked users.
 */
public final class MomentLaudScene extends NetworkScene implements ResponseHandler {
  public final MomentLaudReqResp reqResp = new MomentLaudReqResp();
  private final long momentId;

  public MomentLaudScene(long momentId) {
    this.momentId = momentId;
  }

  @Override
  public int doScene() {
    ((MomentLaudRequestPacket) reqResp.getRequest()).momentId = momentId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 356;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    // Short-circuit order matters here: the response is cast and read only when errType is 0.
    if (errType == 0 && ((MomentLaudResponse) reqResp.getResponse()).response.rcode == 0) {
      SessionStorage session = AppComponents.getStorage().sessionStorage;
      AppComponents.getStorage().momentStorage.saveLaud(momentId, session.getUid());
      Moment moment = MomentCache.getInstance().getMoment(momentId);
      // Storage is updated even when the moment is not cached; only the cached copy's list is
      // skipped.
      if (moment != null) {
        LikedUser user = new LikedUser(session.getUid());
        user.name = session.get(2, "");
        moment.likedUsers.add(user);
        MomentCache.getInstance().updateMoment(moment);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
