/*
 * Encodes a comments request for one feed, with freshType and, when present, a performanceId.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

public final class CommentsRequestPacket extends BaseRequest {
  public long feedId;
  public int freshType;
  public String performanceId;

  @Override
  public byte[] encode() {
    SnsProtos.RequestComments.Builder builder = SnsProtos.RequestComments.newBuilder()
        .setHead(buildHead()).setFeedId(feedId).setFreshType(freshType);
    // A null performanceId leaves the field unset rather than making the protobuf setter throw.
    if (performanceId != null) {
      builder.setPerformanceId(performanceId);
    }
    return builder.buildPartial().toByteArray();
  }
}
