/*
 * Encodes a request taking the radio with id radioId off the favorites, after the shared head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

public final class RemoveFavoritesRequest extends BaseRequest {
  public long radioId;

  @Override
  public byte[] encode() {
    return RadioProtos.RequestRemoveFavorites.newBuilder().setHead(buildHead()).setRadioId(radioId)
        .buildPartial().toByteArray();
  }
}
