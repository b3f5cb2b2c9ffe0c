/*
 * Encodes a channel request holding an id and a channelId beside the head. Both go out as given,
 * zero included.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

public final class ChannelRequest extends BaseRequest {
  public long id;
  public long channelId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestChannel.newBuilder().setHead(buildHead())
        .setId(id).setChannelId(channelId)
        .buildPartial().toByteArray();
  }
}
