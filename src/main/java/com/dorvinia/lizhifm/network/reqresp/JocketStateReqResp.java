/*
 * Pairs a JocketStateRequestPacket with a JocketStateResponse; both objects live as long as this
 * instance and are shared by every getter call.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.JocketStateRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.JocketStateResponse;

public final class JocketStateReqResp extends ReqResp {
  private final JocketStateRequestPacket request = new JocketStateRequestPacket();
  private final JocketStateResponse response = new JocketStateResponse();

  @Override
  public BaseRequest getRequest() {
    // Returns the same request object each time, so changes persist between calls.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
