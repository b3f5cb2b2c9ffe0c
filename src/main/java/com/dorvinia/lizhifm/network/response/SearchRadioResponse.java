/*
 * Decodes the body into a ResponseSearchRadio kept in pbResp; a failed parse throws and leaves it
 * untouched.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.ServiceProtos;

import java.io.IOException;

public final class SearchRadioResponse extends BaseResponse {
  public ServiceProtos.ResponseSearchRadio pbResp;

  @Override
  public void decode(byte[] data) throws IOException {
    pbResp = ServiceProtos.ResponseSearchRadio.parseFrom(data);
  }
}
