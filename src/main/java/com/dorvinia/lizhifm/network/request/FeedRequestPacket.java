/*
 * Encodes a request for a single feed, picked by feedId, after the shared request head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

public final class FeedRequestPacket extends BaseRequest {
  public long feedId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestFeed.newBuilder().setHead(buildHead()).setFeedId(feedId)
        .buildPartial().toByteArray();
  }
}
