/*
 * Encodes a request for the conversation around one comment, with a freshType and an optional
 * performanceId.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

public final class CommentConversationRequestPacket extends BaseRequest {
  public long commentId;
  public String performanceId;
  public int freshType;

  @Override
  public byte[] encode() {
    SnsProtos.RequestCommentConversation.Builder builder =
        SnsProtos.RequestCommentConversation.newBuilder().setHead(buildHead())
        .setCommentId(commentId).setFreshType(freshType);
    // Skipped when null so the builder is never handed a null string. The field is then simply
    // absent.
    if (performanceId != null) {
      builder.setPerformanceId(performanceId);
    }
    return builder.buildPartial().toByteArray();
  }
}
