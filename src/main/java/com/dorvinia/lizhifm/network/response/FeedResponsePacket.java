/*
 * Decodes the feed answer into response. A parse failure throws IOException and keeps the previous
 * value.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class FeedResponsePacket extends BaseResponse {
  public SnsProtos.ResponseFeed response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseFeed.parseFrom(data);
  }
}
