/*
 * Parses the body into a RadioInfoResult kept in result; a failed parse throws and leaves it
 * unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SubAppProtos;

import java.io.IOException;

public final class RadioInfoResponse extends BaseResponse {
  public SubAppProtos.RadioInfoResult result;

  @Override
  public void decode(byte[] data) throws IOException {
    result = SubAppProtos.RadioInfoResult.parseFrom(data);
  }
}
