/*
 * Decodes the body into a ResponseFmAlbum kept in proto; it stays null until a decode succeeds.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.FmProtos;

import java.io.IOException;

public final class Response149 extends BaseResponse {
  public FmProtos.ResponseFmAlbum proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = FmProtos.ResponseFmAlbum.parseFrom(data);
  }
}
