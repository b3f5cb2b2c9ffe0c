/*
 * Parses the exit answer into response. Malformed bytes throw IOException before the field is
 * assigned.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class ExitSnsResponsePacket extends BaseResponse {
  public SnsProtos.ResponseExitSns response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseExitSns.parseFrom(data);
  }
}
