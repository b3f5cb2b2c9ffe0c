/*
 * Parses the body into ResponsePushStatus kept in response; the field stays null until decode
 * first succeeds.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.PushProtos;

import java.io.IOException;

public final class PushStatusResponsePacket extends BaseResponse {
  public PushProtos.ResponsePushStatus response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = PushProtos.ResponsePushStatus.parseFrom(data);
  }
}
