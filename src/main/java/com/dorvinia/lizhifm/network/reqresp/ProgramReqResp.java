/*
 * Keeps a ProgramRequestPacket and a ProgramResponsePacket together for one exchange, each
 * allocated once and exposed under its base type.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ProgramRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ProgramResponsePacket;

public final class ProgramReqResp extends ReqResp {
  private final ProgramRequestPacket request = new ProgramRequestPacket();
  /**
   * Never reassigned, so a reused instance hands back the same response object.
   */
  private final ProgramResponsePacket response = new ProgramResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
