/*
 * Decodes the barrage answer into response. A parse failure throws IOException before the field is
 * replaced.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ProgramProtos;

import java.io.IOException;

public final class BarrageResponsePacket extends BaseResponse {
  public ProgramProtos.ResponseBarrage response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = ProgramProtos.ResponseBarrage.parseFrom(data);
  }
}
