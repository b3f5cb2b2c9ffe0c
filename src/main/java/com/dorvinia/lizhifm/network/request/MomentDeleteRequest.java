/*
 * Encodes a request to delete the moment whose id is momentId, after the shared request head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

public final class MomentDeleteRequest extends BaseRequest {
  public long momentId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestMomentDelete.newBuilder().setHead(buildHead()).setMomentId(momentId)
        .buildPartial().toByteArray();
  }
}
