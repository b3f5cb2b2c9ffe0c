/*
 * Encodes a program comments request with the shared head and targetId as the program's id. No
 * paging or sort fields are sent.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.protocol.ProtoModels;

/** Op 191: the program whose comments are asked for. */
public final class ProgramCommentsRequestPacket extends BaseRequest {
  public long targetId;

  @Override
  public byte[] encode() {
    return ProtoModels.RequestProgramComments.newBuilder().setHead(buildHead()).setTargetId(targetId)
        .buildPartial().toByteArray();
  }
}
