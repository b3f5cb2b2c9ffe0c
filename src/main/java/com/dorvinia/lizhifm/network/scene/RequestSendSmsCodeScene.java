package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.SendSmsCodeReqResp;
import com.dorvinia.lizhifm.network.request.SendSmsCodeRequestPacket;

/** Op 27: has the server text a code to the phone, the one RequestCheckSmsCodeScene then checks. */
public final class RequestSendSmsCodeScene extends NetworkScene implements ResponseHandler {
  public final SendSmsCodeReqResp request = new SendSmsCodeReqResp();
  public final String phoneNumber;

  public RequestSendSmsCodeScene(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  @Override
  public int doScene() {
    ((SendSmsCodeRequestPacket) request.getRequest()).phoneNumber = phoneNumber;
    return dispatch(request, this);
  }

  @Override
  public int getOp() {
    return 27;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
