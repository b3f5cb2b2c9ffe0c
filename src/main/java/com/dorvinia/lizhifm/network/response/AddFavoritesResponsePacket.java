/*
 * Parses the add-favorites answer into response. Malformed bytes throw IOException, and the
 * previous value stays in place.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class AddFavoritesResponsePacket extends BaseResponse {
  public RadioProtos.ResponseAddFavorites response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = RadioProtos.ResponseAddFavorites.parseFrom(data);
  }
}
