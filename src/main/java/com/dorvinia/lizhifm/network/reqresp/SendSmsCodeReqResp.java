package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.SendSmsCodeRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.SendSmsCodeResponsePacket;

public final class SendSmsCodeReqResp extends ReqResp {
  private final SendSmsCodeRequestPacket request = new SendSmsCodeRequestPacket();
  private final SendSmsCodeResponsePacket response = new SendSmsCodeResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
