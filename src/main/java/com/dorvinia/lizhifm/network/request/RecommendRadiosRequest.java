/*
 * Encodes a recommended radios request paged by index and pageSize, both sent as given after the
 * shared head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RecommendProtos;

public final class RecommendRadiosRequest extends BaseRequest {
  public int index;
  public int pageSize;

  @Override
  public byte[] encode() {
    return RecommendProtos.RequestRecommendRadios.newBuilder().setHead(buildHead())
        .setIndex(index).setPageSize(pageSize)
        .buildPartial().toByteArray();
  }
}
