/*
 * Links a PushStatusRequestPacket to a PushStatusResponsePacket, giving the network layer both
 * halves of the exchange from one object.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.PushStatusRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.PushStatusResponsePacket;

public final class PushStatusReqResp extends ReqResp {
  private final PushStatusRequestPacket request = new PushStatusRequestPacket();
  private final PushStatusResponsePacket response = new PushStatusResponsePacket();

  @Override
  public BaseRequest getRequest() {
    // Returns the same request object each time, so caller changes persist.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
