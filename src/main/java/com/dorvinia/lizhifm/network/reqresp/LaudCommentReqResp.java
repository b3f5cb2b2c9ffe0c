/*
 * Couples a LaudCommentRequestPacket with a LaudCommentResponsePacket and hands them to the
 * generic networking code as BaseRequest and BaseResponse.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.LaudCommentRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.LaudCommentResponsePacket;

public final class LaudCommentReqResp extends ReqResp {
  private final LaudCommentRequestPacket request = new LaudCommentRequestPacket();
  /**
   * Final field, so a reused instance hands back the same response object again.
   */
  private final LaudCommentResponsePacket response = new LaudCommentResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
