/*
 * Parses the body into a ResponseRadioFans held in response; each successful decode replaces the
 * earlier value.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;

public final class RadioFansResponse extends BaseResponse {
  public RadioProtos.ResponseRadioFans response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = RadioProtos.ResponseRadioFans.parseFrom(data);
  }
}
