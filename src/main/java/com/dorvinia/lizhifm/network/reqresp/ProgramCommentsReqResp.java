/*
 * Groups a ProgramCommentsRequestPacket with a ProgramCommentsResponsePacket so the shared network
 * path can reach both through getRequest and getResponse.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ProgramCommentsRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ProgramCommentsResponsePacket;

public final class ProgramCommentsReqResp extends ReqResp {
  private final ProgramCommentsRequestPacket request = new ProgramCommentsRequestPacket();
  /**
   * Built with the instance, so a new exchange needs a new ProgramCommentsReqResp.
   */
  private final ProgramCommentsResponsePacket response = new ProgramCommentsResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
