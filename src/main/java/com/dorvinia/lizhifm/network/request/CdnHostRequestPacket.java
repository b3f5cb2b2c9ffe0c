/*
 * Encodes a CDN host list request that carries nothing but the shared request head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.NetProtos;

public final class CdnHostRequestPacket extends BaseRequest {
  @Override
  public byte[] encode() {
    return NetProtos.RequestCdnHostList.newBuilder().setHead(buildHead())
        .buildPartial().toByteArray();
  }
}
