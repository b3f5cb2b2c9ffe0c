/*
 * Parses the comment conversation answer into response. Malformed bytes throw IOException before
 * the field is replaced.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class CommentConversationResponsePacket extends BaseResponse {
  public SnsProtos.ResponseCommentConversation response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseCommentConversation.parseFrom(data);
  }
}
