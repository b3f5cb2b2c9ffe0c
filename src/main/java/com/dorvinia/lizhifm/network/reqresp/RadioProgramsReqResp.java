/*
 * Couples a RadioProgramsRequestPacket with a RadioProgramsResponsePacket; unlike its siblings,
 * the request is a public field, so callers can fill it without casting the result of getRequest.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RadioProgramsRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RadioProgramsResponsePacket;

public final class RadioProgramsReqResp extends ReqResp {
  public final RadioProgramsRequestPacket requestPacket = new RadioProgramsRequestPacket();
  private final RadioProgramsResponsePacket response = new RadioProgramsResponsePacket();

  @Override
  public BaseRequest getRequest() {
    // Returns that public field, so both routes reach one and the same object.
    return requestPacket;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
