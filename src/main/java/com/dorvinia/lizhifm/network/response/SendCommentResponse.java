/*
 * Parses the body into a ResponseSendComment stored in pbResponse; each successful decode
 * overwrites the previous value.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;

public final class SendCommentResponse extends BaseResponse {
  public ProtoModels.ResponseSendComment pbResponse;

  @Override
  public void decode(byte[] data) throws IOException {
    pbResponse = ProtoModels.ResponseSendComment.parseFrom(data);
  }
}
