/*
 * Parses the blacklist answer as a BlacklistResult. A parse failure throws IOException before
 * protoResponse is set.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UserProtos;

import java.io.IOException;

public final class BlacklistResponse extends BaseResponse {
  public UserProtos.BlacklistResult protoResponse;

  @Override
  public void decode(byte[] data) throws IOException {
    protoResponse = UserProtos.BlacklistResult.parseFrom(data);
  }
}
