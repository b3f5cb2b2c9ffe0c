/*
 * Encodes an album edit. albumId, radioId, name and intro are all set unconditionally, so name and
 * intro must be non-null before encode.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

/** Op 75: a new album of the radio (albumId 0), or the name and intro of one (see EditAlbumScene). */
public final class Request75 extends BaseRequest {
  public long albumId;
  public long radioId;
  public String name;
  public String intro;

  @Override
  public byte[] encode() {
    return RadioProtos.RequestEditAlbum.newBuilder().setHead(buildHead()).setAlbumId(albumId)
        .setRadioId(radioId).setName(name).setIntro(intro).buildPartial().toByteArray();
  }
}
