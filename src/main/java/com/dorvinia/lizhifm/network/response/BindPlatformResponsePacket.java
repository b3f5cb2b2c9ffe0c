/*
 * Decodes the bind-platform answer into response. On unparsable bytes decode throws IOException
 * and keeps the old value.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UserProtos;

import java.io.IOException;

public final class BindPlatformResponsePacket extends BaseResponse {
  public UserProtos.ResponseBindPlatform response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = UserProtos.ResponseBindPlatform.parseFrom(data);
  }
}
