/*
 * Requests one user by id. When the answer has rcode 0 and holds a user, the user is saved into
 * user storage before the callback hears the end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.WebProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.UserInfoReqResp;
import com.dorvinia.lizhifm.network.request.UserInfoRequest;
import com.dorvinia.lizhifm.network.response.UserInfoResponse;

/** Asks for a user's details (op 80); a known user (rcode 0) is saved. */
public final class UserInfoScene extends NetworkScene implements ResponseHandler {
  public final UserInfoReqResp reqResp = new UserInfoReqResp();
  /**
   * Public, so a listener can match an ended scene to the user it asked for.
   */
  public final long userId;

  public UserInfoScene(long userId) {
    this.userId = userId;
  }

  @Override
  public int doScene() {
    ((UserInfoRequest) reqResp.getRequest()).userId = userId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 80;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    WebProtos.ResponseUserInfo response = ((UserInfoResponse) reqResp.getResponse()).proto;
    // An answer with rcode 0 but no user saves nothing.
    if (errType == 0 && response != null && response.rcode == 0 && response.hasUser()) {
      AppComponents.getStorage().userStorage.saveUserProto(response.user);
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
