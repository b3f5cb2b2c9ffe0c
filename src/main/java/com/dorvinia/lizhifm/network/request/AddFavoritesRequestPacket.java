/*
 * Encodes a favorite-add request holding one radioId plus the common head; buildPartial lets
 * missing required fields pass.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

public final class AddFavoritesRequestPacket extends BaseRequest {
  public long radioId;

  @Override
  public byte[] encode() {
    return RadioProtos.RequestAddFavorites.newBuilder().setHead(buildHead()).setRadioId(radioId)
        .buildPartial().toByteArray();
  }
}
