/*
 * Encodes a request to delete one picture, named by pictureId and by the galleryId it sits in,
 * after the shared head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UserProtos;

public final class DeleteGalleryImageRequestPacket extends BaseRequest {
  public int galleryId;
  public long pictureId;

  @Override
  public byte[] encode() {
    return UserProtos.RequestDeleteGalleryImage.newBuilder().setHead(buildHead())
        .setGalleryId(galleryId).setPictureId(pictureId)
        .buildPartial().toByteArray();
  }
}
