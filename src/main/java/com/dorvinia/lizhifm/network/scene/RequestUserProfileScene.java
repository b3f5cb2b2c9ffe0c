/*
 * Sends a name, email and token to update the user's profile, and when the server accepts it
 * writes session values for a logged-in user. doScene copies the three constructor values into the
 * request packet and dispatches. onResponse checks errType 0 and rcode 0 before writing, and
 * always ends the scene through the callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.UserProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.UserProfileReqResp;
import com.dorvinia.lizhifm.network.request.UserProfileRequestPacket;
import com.dorvinia.lizhifm.network.response.UserProfileResponsePacket;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/**
 * 请求用户个人信息
 */
public final class RequestUserProfileScene extends NetworkScene implements ResponseHandler {
  public UserProfileReqResp request;

  public String name;
  public String email;
  public String token;

  public RequestUserProfileScene(String name, String email, String token) {
    request = new UserProfileReqResp();
    this.name = name;
    this.email = email;
    this.token = token;
  }

  @Override
  public int doScene() {
    UserProfileRequestPacket request = (UserProfileRequestPacket) this.request.getRequest();
    request.name = name;
    request.email = email;
    request.token = token;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 98;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    if (errType == 0 && response != null) {
      UserProfileResponsePacket packet = (UserProfileResponsePacket) response.getResponse();
      UserProtos.ResponseUserProfile set = packet.response;
      if (set != null) {
        if (set.rcode == 0) {
          SessionStorage ss = AppComponents.getStorage().sessionStorage;
          if (ss.isLoggedIn()) {
            // Two session keys are written: key 22 gets the constant 19, and key 12 gets the name
            // sent in the request rather than a value read from the reply. Email and token are not
            // stored.
            ss.putValue(22, 19);
            ss.putValue(12, name);
          }
        }
      }
    }
    // Reached on every path, so failures reach the caller through errType and errCode.
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }

}
