/*
 * Decodes the body into a ResponseRadioInfos kept in pbResp; the field stays null until a decode
 * succeeds.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ServiceProtos;

import java.io.IOException;

public final class RadioExposureResponse extends BaseResponse {
  public ServiceProtos.ResponseRadioInfos pbResp;

  @Override
  public void decode(byte[] data) throws IOException {
    pbResp = ServiceProtos.ResponseRadioInfos.parseFrom(data);
  }
}
