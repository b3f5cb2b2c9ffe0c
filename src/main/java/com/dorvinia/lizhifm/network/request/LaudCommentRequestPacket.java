/*
 * One message body serves both ops. It carries only the head and commentId, so nothing in the
 * bytes tells a laud from its withdrawal.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.protocol.ProtoModels;

/** Ops 193 and 194: the comment lauded, or whose laud is taken back. */
public final class LaudCommentRequestPacket extends BaseRequest {
  public long commentId;

  @Override
  public byte[] encode() {
    return ProtoModels.RequestLaudComment.newBuilder().setHead(buildHead()).setCommentId(commentId)
        .buildPartial().toByteArray();
  }
}
