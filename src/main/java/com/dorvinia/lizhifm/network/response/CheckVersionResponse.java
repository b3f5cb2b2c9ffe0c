/*
 * Decodes the version check answer into pbResp. A parse failure throws IOException and leaves the
 * earlier value in place.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.UpdateProtos;

import java.io.IOException;

public final class CheckVersionResponse extends BaseResponse {
  public UpdateProtos.ResponseCheckVersion pbResp;

  @Override
  public void decode(byte[] data) throws IOException {
    pbResp = UpdateProtos.ResponseCheckVersion.parseFrom(data);
  }
}
