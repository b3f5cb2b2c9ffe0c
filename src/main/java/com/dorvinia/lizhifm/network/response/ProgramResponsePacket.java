/*
 * Parses the body into a ResponseProgram stored in response; decode overwrites the field on every
 * successful call.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ProgramProtos;

import java.io.IOException;

public final class ProgramResponsePacket extends BaseResponse {
  public ProgramProtos.ResponseProgram response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = ProgramProtos.ResponseProgram.parseFrom(data);
  }
}
