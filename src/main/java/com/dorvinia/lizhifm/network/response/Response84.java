/*
 * Parses the body into a ResponseTask held in response; it stays null until the first decode
 * succeeds.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.NetProtos;

import java.io.IOException;

public final class Response84 extends BaseResponse {
  public NetProtos.ResponseTask response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = NetProtos.ResponseTask.parseFrom(data);
  }
}
