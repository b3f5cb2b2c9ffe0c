/*
 * Parses the add-friend answer as an AddFriendResult. Bytes that fail to parse throw IOException
 * and leave protoResponse untouched.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UserProtos;

import java.io.IOException;

public final class AddFriendResponse extends BaseResponse {
  public UserProtos.AddFriendResult protoResponse;

  @Override
  public void decode(byte[] data) throws IOException {
    protoResponse = UserProtos.AddFriendResult.parseFrom(data);
  }
}
