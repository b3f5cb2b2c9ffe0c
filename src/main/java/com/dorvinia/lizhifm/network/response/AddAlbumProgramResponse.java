/*
 * Decodes the add-album-program answer into proto. A parse failure throws IOException before the
 * field is assigned.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class AddAlbumProgramResponse extends BaseResponse {
  public RadioProtos.ResponseAddAlbumProgram proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = RadioProtos.ResponseAddAlbumProgram.parseFrom(data);
  }
}
