/*
 * Groups a CommentsRequestPacket and a CommentsResponsePacket into one ReqResp, so the network
 * layer gets both from a single object.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.CommentsRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.CommentsResponsePacket;

public final class CommentsReqResp extends ReqResp {
  private final CommentsRequestPacket request = new CommentsRequestPacket();
  /**
   * Built with the instance and never reassigned, so getResponse is never null.
   */
  private final CommentsResponsePacket response = new CommentsResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
