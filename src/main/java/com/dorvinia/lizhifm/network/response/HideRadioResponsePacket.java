/*
 * Parses the hide-radio answer into response. On bytes that fail to parse it throws IOException
 * before replacing the field.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class HideRadioResponsePacket extends BaseResponse {
  public RadioProtos.ResponseHideRadio response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = RadioProtos.ResponseHideRadio.parseFrom(data);
  }
}
