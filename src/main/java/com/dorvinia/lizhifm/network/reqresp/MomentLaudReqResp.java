/*
 * Holds one MomentLaudRequestPacket and one MomentLaudResponse for a single exchange, both built
 * at construction and returned by the ReqResp overrides.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.MomentLaudRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.MomentLaudResponse;

public final class MomentLaudReqResp extends ReqResp {
  private final MomentLaudRequestPacket request = new MomentLaudRequestPacket();
  private final MomentLaudResponse response = new MomentLaudResponse();

  @Override
  public BaseRequest getRequest() {
    // Callers set request fields on this returned object before it is encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
