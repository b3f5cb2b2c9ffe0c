/*
 * Wraps a BlacklistRequestPacket and a BlacklistResponse as a single ReqResp unit, both created
 * when the instance is constructed and never replaced.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.BlacklistRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.BlacklistResponse;

public final class BlacklistReqResp extends ReqResp {
  private final BlacklistRequestPacket request = new BlacklistRequestPacket();
  private final BlacklistResponse response = new BlacklistResponse();

  @Override
  public BaseRequest getRequest() {
    // Callers fill request fields on this returned object before it is encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
