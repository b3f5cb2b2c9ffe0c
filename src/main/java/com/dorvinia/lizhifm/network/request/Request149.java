/*
 * Encodes a RequestFmAlbum with the shared head and albumId as given. The message holds no other
 * fields.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.FmProtos;

/** Op 149: albumId is the id of the comment to delete (see FmAlbumScene). */
public final class Request149 extends BaseRequest {
  public long albumId;

  @Override
  public byte[] encode() {
    return FmProtos.RequestFmAlbum.newBuilder().setHead(buildHead()).setAlbumId(albumId)
        .buildPartial().toByteArray();
  }
}
