/*
 * Decodes the comments answer into response. On bytes that fail to parse it throws IOException and
 * keeps the old value.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class CommentsResponsePacket extends BaseResponse {
  public SnsProtos.ResponseComments response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseComments.parseFrom(data);
  }
}
