/*
 * Bundles a CheckSmsCodeRequestPacket with its CheckSmsCodeResponsePacket so one object carries
 * both halves of the exchange through the ReqResp getters.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.CheckSmsCodeRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.CheckSmsCodeResponsePacket;

public final class CheckSmsCodeReqResp extends ReqResp {
  /**
   * Final field, so the request identity is fixed for this instance's lifetime and never null.
   */
  private final CheckSmsCodeRequestPacket request = new CheckSmsCodeRequestPacket();
  private final CheckSmsCodeResponsePacket response = new CheckSmsCodeResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
