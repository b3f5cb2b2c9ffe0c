/*
 * Bundles a FeedRequestPacket and a FeedResponsePacket into one ReqResp, created once and returned
 * unchanged by both getters.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.FeedRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.FeedResponsePacket;

public final class FeedReqResp extends ReqResp {
  private final FeedRequestPacket request = new FeedRequestPacket();
  private final FeedResponsePacket response = new FeedResponsePacket();

  @Override
  public BaseRequest getRequest() {
    // Returned by reference, so caller edits show up when it is encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
