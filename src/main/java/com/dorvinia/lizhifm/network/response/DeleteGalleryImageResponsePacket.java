/*
 * Decodes the delete-gallery-image answer into response. Unparsable bytes throw IOException and
 * leave the field as it was.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UserProtos;

import java.io.IOException;

public final class DeleteGalleryImageResponsePacket extends BaseResponse {
  public UserProtos.ResponseDeleteGalleryImage response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = UserProtos.ResponseDeleteGalleryImage.parseFrom(data);
  }
}
