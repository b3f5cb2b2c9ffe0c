/*
 * Parses the raw body into a ResponseMomentLaud kept in response; MomentLaudScene reads its rcode
 * after dispatch.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class MomentLaudResponse extends BaseResponse {
  public SnsProtos.ResponseMomentLaud response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseMomentLaud.parseFrom(data);
  }
}
