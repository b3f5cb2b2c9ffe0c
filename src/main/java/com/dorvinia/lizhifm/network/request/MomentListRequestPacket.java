/*
 * Encodes a moments list request holding only the head and ownerId. It carries no paging fields of
 * any kind.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

/** Op 357: the user whose moments are asked for. */
public final class MomentListRequestPacket extends BaseRequest {
  public long ownerId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestMoments.newBuilder().setHead(buildHead()).setOwnerId(ownerId).buildPartial()
        .toByteArray();
  }
}
