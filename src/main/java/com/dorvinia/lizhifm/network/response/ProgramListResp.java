/*
 * Parses the body into a ProgramListResponse; ProgramListScene checks response for null, then
 * saves each program on rcode 0.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SubAppProtos;

import java.io.IOException;

public final class ProgramListResp extends BaseResponse {
  public SubAppProtos.ProgramListResponse response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SubAppProtos.ProgramListResponse.parseFrom(data);
  }
}
