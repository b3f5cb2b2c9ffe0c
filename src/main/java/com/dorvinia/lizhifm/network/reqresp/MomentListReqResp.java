/*
 * Ties a MomentListRequestPacket to a MomentListResponse, so one ReqResp object carries both
 * halves of the exchange.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.MomentListRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.MomentListResponse;

public final class MomentListReqResp extends ReqResp {
  private final MomentListRequestPacket request = new MomentListRequestPacket();
  /**
   * Never reassigned, so the response identity is fixed for this instance and never null.
   */
  private final MomentListResponse response = new MomentListResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
