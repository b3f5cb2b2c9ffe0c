/*
 * Pairs a SendCommentRequestPacket with a SendCommentResponse, both allocated with the instance
 * and exposed under their base types.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.SendCommentRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.SendCommentResponse;

public final class SendCommentReqResp extends ReqResp {
  private final SendCommentRequestPacket request = new SendCommentRequestPacket();
  private final SendCommentResponse response = new SendCommentResponse();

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
