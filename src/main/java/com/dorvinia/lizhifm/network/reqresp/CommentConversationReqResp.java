/*
 * Keeps one CommentConversationRequestPacket and one CommentConversationResponsePacket together,
 * both created once and returned as BaseRequest and BaseResponse by the ReqResp overrides.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.CommentConversationRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.CommentConversationResponsePacket;

public final class CommentConversationReqResp extends ReqResp {
  private final CommentConversationRequestPacket request = new CommentConversationRequestPacket();
  private final CommentConversationResponsePacket response = new CommentConversationResponsePacket();

  @Override
  public BaseRequest getRequest() {
    // Returns the request by reference, so fields changed by the caller are the ones encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
