/*
 * Decodes the raw body into a ProgramPublishResult held in result; a parse failure throws and
 * leaves result unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;

public final class ProgramPublishResponse extends BaseResponse {
  public ProtoModels.ProgramPublishResult result;

  @Override
  public void decode(byte[] data) throws IOException {
    result = ProtoModels.ProgramPublishResult.parseFrom(data);
  }
}
