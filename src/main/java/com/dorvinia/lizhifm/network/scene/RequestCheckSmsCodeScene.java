/*
 * Sends a phone number and an SMS code to the server for checking, asking for a token by default.
 * The constructor sets getToken to true, and doScene copies the three fields into the request
 * packet and dispatches. onResponse stores the phone number in the session under key 48 when the
 * check passed and a user is logged in. The caller's callback is told the scene ended whatever the
 * outcome.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.CheckSmsCodeReqResp;
import com.dorvinia.lizhifm.network.request.CheckSmsCodeRequestPacket;
import com.dorvinia.lizhifm.network.response.CheckSmsCodeResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/**
 * 请求服务器验证用户输入的短信验证码是否正确
 */
public final class RequestCheckSmsCodeScene extends NetworkScene implements ResponseHandler {
  public CheckSmsCodeReqResp request;
  public String phoneNumber;
  public String smsCode;
  /**
   * Set to true by the constructor; being public, it can be changed before doScene copies it into
   * the packet.
   */
  public boolean getToken;

  public RequestCheckSmsCodeScene(String phoneNumber, String smsCode) {
    request = new CheckSmsCodeReqResp();

    this.phoneNumber = phoneNumber;
    this.smsCode = smsCode;
    getToken = true;
    // 验证码不写入日志
    Logger.debug("ITRequestCheckSMSCodeScene phoneNumber=%s,smscode=%s,getToken=%s",phoneNumber,"******",getToken);
  }

  @Override
  public int doScene() {
    CheckSmsCodeRequestPacket request = (CheckSmsCodeRequestPacket) this.request.getRequest();

    request.phoneNumber = phoneNumber;
    request.smsCode = smsCode;
    request.getToken = getToken;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 28;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {


    if (errType == 0 && response != null) {
      CheckSmsCodeResponsePacket packet = (CheckSmsCodeResponsePacket) response.getResponse();
      // Only a code the server took (rcode 0) stores the phone number.
      if (packet.response != null && packet.response.rcode == 0) {
        SessionStorage ss = AppComponents.getStorage().sessionStorage;
        // Without a logged-in session nothing is written, even for a code the server accepted.
        if (ss.isLoggedIn()) {
          ss.putValue(48, phoneNumber);
        }
      }
    }
    // Reached on every path, including transport errors and a null reply.
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }

}
