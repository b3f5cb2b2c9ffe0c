/*
 * Links an ExitSnsRequestPacket to an ExitSnsResponsePacket, exposing them through the ReqResp
 * getters as their base types for the networking code.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ExitSnsRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ExitSnsResponsePacket;

public final class ExitSnsReqResp extends ReqResp {
  /**
   * Final, so callers configure this exact object through getRequest.
   */
  private final ExitSnsRequestPacket request = new ExitSnsRequestPacket();
  private final ExitSnsResponsePacket response = new ExitSnsResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
