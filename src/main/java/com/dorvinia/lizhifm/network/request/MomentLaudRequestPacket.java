/*
 * Encodes a moment laud as just the shared head and momentId, serialized without the
 * required-field check via buildPartial.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

/** Op 356: the moment liked. */
public final class MomentLaudRequestPacket extends BaseRequest {
  public long momentId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestMomentLaud.newBuilder().setHead(buildHead()).setMomentId(momentId).buildPartial()
        .toByteArray();
  }
}
