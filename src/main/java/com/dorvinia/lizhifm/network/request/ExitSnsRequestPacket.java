/*
 * Encodes the exit request for the given snsId, wrapped in the shared request head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

public final class ExitSnsRequestPacket extends BaseRequest {
  public long snsId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestExitSns.newBuilder().setHead(buildHead()).setSnsId(snsId)
        .buildPartial().toByteArray();
  }
}
