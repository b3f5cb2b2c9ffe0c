/*
 * Parses the body into a ResponseRadioAlbums stored in response; a parse failure throws before the
 * field changes.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class RadioAlbumsResponse extends BaseResponse {
  public RadioProtos.ResponseRadioAlbums response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = RadioProtos.ResponseRadioAlbums.parseFrom(data);
  }
}
