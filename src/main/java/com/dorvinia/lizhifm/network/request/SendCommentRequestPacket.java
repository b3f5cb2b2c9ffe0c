/*
 * Encodes a comment send, copying targetId, content and type into the message. content is set
 * without a null check, so it must be assigned first.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.protocol.ProtoModels;

/** Op 192: a comment's content on a target, a chat message or a moment's comment (by type). */
public final class SendCommentRequestPacket extends BaseRequest {
  public int type;
  public long targetId;
  public String content;

  @Override
  public byte[] encode() {
    return ProtoModels.RequestSendComment.newBuilder().setHead(buildHead()).setTargetId(targetId)
        .setContent(content).setType(type).buildPartial().toByteArray();
  }
}
