/*
 * Parses the body into ResponseProgramInfo; ProgramInfoScene checks proto for null, then reads its
 * rcode and program.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.WebProtos;

import java.io.IOException;

public final class ProgramInfoResponse extends BaseResponse {
  public WebProtos.ResponseProgramInfo proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = WebProtos.ResponseProgramInfo.parseFrom(data);
  }
}
