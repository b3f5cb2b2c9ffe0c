/*
 * Holds the request and response packets for one barrage exchange and hands them to the networking
 * layer as BaseRequest and BaseResponse.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.BarrageRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.BarrageResponsePacket;

public final class BarrageReqResp extends ReqResp {
  private final BarrageRequestPacket request = new BarrageRequestPacket();
  /**
   * Final and built eagerly, so getResponse never returns null.
   */
  private final BarrageResponsePacket response = new BarrageResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
