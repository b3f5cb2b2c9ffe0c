/*
 * Encodes a request removing the album whose id is albumId, after the shared request head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

public final class RemoveAlbumRequest extends BaseRequest {
  public long albumId;

  @Override
  public byte[] encode() {
    return RadioProtos.RequestRemoveAlbum.newBuilder().setHead(buildHead()).setAlbumId(albumId).buildPartial()
        .toByteArray();
  }
}
