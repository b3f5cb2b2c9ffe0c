/*
 * Parses the body into ResponseRemoveFavorites kept in proto; a failed parse throws and leaves
 * proto unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class RemoveFavoritesResponse extends BaseResponse {
  public RadioProtos.ResponseRemoveFavorites proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = RadioProtos.ResponseRemoveFavorites.parseFrom(data);
  }
}
