/*
 * Decodes the jocket state answer as a JocketStateResult. Malformed bytes throw IOException and
 * leave protoResponse unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UserProtos;

import java.io.IOException;

public final class JocketStateResponse extends BaseResponse {
  public UserProtos.JocketStateResult protoResponse;

  @Override
  public void decode(byte[] data) throws IOException {
    protoResponse = UserProtos.JocketStateResult.parseFrom(data);
  }
}
