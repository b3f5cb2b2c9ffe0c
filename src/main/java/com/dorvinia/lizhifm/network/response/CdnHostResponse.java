/*
 * Decodes the CDN host list answer into response. Malformed bytes throw IOException and leave the
 * field unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.NetProtos;

import java.io.IOException;

public final class CdnHostResponse extends BaseResponse {
  public NetProtos.ResponseCdnHostList response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = NetProtos.ResponseCdnHostList.parseFrom(data);
  }
}
