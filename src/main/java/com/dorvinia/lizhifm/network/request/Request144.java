/*
 * Encodes a RequestTask message that holds only the shared request head, with no fields of its
 * own.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.NetProtos;

public final class Request144 extends BaseRequest {
  @Override
  public byte[] encode() {
    return NetProtos.RequestTask.newBuilder().setHead(buildHead())
        .buildPartial().toByteArray();
  }
}
