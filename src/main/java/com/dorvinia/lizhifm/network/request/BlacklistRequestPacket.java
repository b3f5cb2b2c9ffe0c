/*
 * Encodes a blacklist change: the head, the target user id and op. It is serialized with
 * buildPartial, so unset required fields don't throw.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UserProtos;

/** Op 86: the user put on the blacklist (op 1) or taken off it (op 2). */
public final class BlacklistRequestPacket extends BaseRequest {
  public long userId;
  public int op;

  @Override
  public byte[] encode() {
    return UserProtos.RequestBlacklist.newBuilder().setHead(buildHead()).setUserId(userId).setOp(op)
        .buildPartial().toByteArray();
  }
}
