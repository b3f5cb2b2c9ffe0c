/*
 * Decodes the body into a ResponseSpecial kept in response; the field stays null until decode
 * first succeeds.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ProgramProtos;

import java.io.IOException;

public final class SpecialResponse extends BaseResponse {
  public ProgramProtos.ResponseSpecial response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = ProgramProtos.ResponseSpecial.parseFrom(data);
  }
}
