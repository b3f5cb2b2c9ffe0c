/*
 * Sends a platform binding request carrying a platform type and an AuthInfo object, then hands the
 * raw outcome to the caller. doScene copies both constructor values into the request packet and
 * dispatches with this scene as response handler. onResponse logs the result and ends the scene
 * without touching local storage.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.BindPlatformReqResp;
import com.dorvinia.lizhifm.network.request.BindPlatformRequestPacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.AuthInfo;

public final class RequestBindPlatformScene extends NetworkScene implements ResponseHandler {
  public BindPlatformReqResp request;

  private AuthInfo shareInfo;
  private int platformType;

  /**
   * shareInfo is stored as given and assigned to the packet's authInfo field in doScene.
   */
  public RequestBindPlatformScene(int platformType, AuthInfo shareInfo) {
    request = new BindPlatformReqResp();
    this.platformType = platformType;
    this.shareInfo = shareInfo;
  }

  @Override
  public int doScene() {
    BindPlatformRequestPacket request = (BindPlatformRequestPacket) this.request.getRequest();
    request.platformType = platformType;
    request.authInfo = shareInfo;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 147;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    // Every outcome, success or failure, goes straight to callback.onSceneEnd, so the caller must
    // read the ReqResp itself for any reply data.
    Logger.info("ITRequestBindPlatformScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, response);
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
