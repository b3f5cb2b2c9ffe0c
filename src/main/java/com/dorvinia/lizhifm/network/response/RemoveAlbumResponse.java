/*
 * Parses the body into a ResponseRemoveAlbum stored in response; each successful decode overwrites
 * the earlier message.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class RemoveAlbumResponse extends BaseResponse {
  public RadioProtos.ResponseRemoveAlbum response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = RadioProtos.ResponseRemoveAlbum.parseFrom(data);
  }
}
