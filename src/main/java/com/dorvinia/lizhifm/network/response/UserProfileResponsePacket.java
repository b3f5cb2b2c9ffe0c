/*
 * Decodes the body into a ResponseUserProfile held in response; each successful decode replaces
 * the previous message.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UserProtos;

import java.io.IOException;

public final class UserProfileResponsePacket extends BaseResponse {
  public UserProtos.ResponseUserProfile response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = UserProtos.ResponseUserProfile.parseFrom(data);
  }
}
