/*
 * Encodes a profile update in which every field is optional. Name, email and token are sent only
 * when non-null, and birthday only when not zero.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UserProtos;

public final class UserProfileRequestPacket extends BaseRequest {
  public String name;
  public String email;
  public String token;
  /** The birthday (ms), sent when set. */
  public long birthday;

  @Override
  public byte[] encode() {
    UserProtos.RequestUserProfile.Builder builder =
        UserProtos.RequestUserProfile.newBuilder().setHead(buildHead());
    if (name != null) {
      builder.setName(name);
    }
    if (email != null) {
      builder.setEmail(email);
    }
    if (token != null) {
      builder.setToken(token);
    }
    // Zero means unset here, so a birthday of exactly 0 ms can never be sent.
    if (birthday != 0) {
      builder.setBirthday(birthday);
    }
    return builder.buildPartial().toByteArray();
  }
}
