/*
 * Decodes the body into a ResponseRadioList held in pbResp; each successful decode replaces the
 * previous message.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ServiceProtos;

import java.io.IOException;

public final class RadioListResponse extends BaseResponse {
  public ServiceProtos.ResponseRadioList pbResp;

  @Override
  public void decode(byte[] data) throws IOException {
    pbResp = ServiceProtos.ResponseRadioList.parseFrom(data);
  }
}
