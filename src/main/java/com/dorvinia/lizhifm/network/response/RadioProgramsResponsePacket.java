/*
 * Parses the body into ResponseRadioPrograms stored in response; if parseFrom throws, the
 * IOException propagates and response is untouched.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ProgramProtos;

import java.io.IOException;

public final class RadioProgramsResponsePacket extends BaseResponse {
  public ProgramProtos.ResponseRadioPrograms response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = ProgramProtos.ResponseRadioPrograms.parseFrom(data);
  }
}
