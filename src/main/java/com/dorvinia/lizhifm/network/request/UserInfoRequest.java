/*
 * Encodes a user info request carrying the shared head and userId, serialized with buildPartial.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.WebProtos;

/** Asks for a user's details (op 80). */
public final class UserInfoRequest extends BaseRequest {
  public long userId;

  @Override
  public byte[] encode() {
    return WebProtos.RequestUserInfo.newBuilder().setHead(buildHead()).setUserId(userId).buildPartial().toByteArray();
  }
}
