/*
 * Decodes the raw bytes into a ResponseProgramComments stored in response; a failed parse throws
 * before the field is assigned.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;

public final class ProgramCommentsResponsePacket extends BaseResponse {
  public ProtoModels.ResponseProgramComments response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = ProtoModels.ResponseProgramComments.parseFrom(data);
  }
}
