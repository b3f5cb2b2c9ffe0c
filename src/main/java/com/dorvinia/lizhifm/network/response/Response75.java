/*
 * Decodes the body into a ResponseEditAlbum kept in response; each successful decode replaces the
 * earlier message.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class Response75 extends BaseResponse {
  public RadioProtos.ResponseEditAlbum response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = RadioProtos.ResponseEditAlbum.parseFrom(data);
  }
}
