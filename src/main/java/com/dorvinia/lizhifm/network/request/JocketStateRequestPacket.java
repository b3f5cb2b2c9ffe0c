/*
 * Encodes a jocket state query carrying the shared head and one userId, serialized with
 * buildPartial.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UserProtos;

/** Op 87: the other user of a chat. */
public final class JocketStateRequestPacket extends BaseRequest {
  public long userId;

  @Override
  public byte[] encode() {
    return UserProtos.RequestJocketState.newBuilder().setHead(buildHead()).setUserId(userId)
        .buildPartial().toByteArray();
  }
}
