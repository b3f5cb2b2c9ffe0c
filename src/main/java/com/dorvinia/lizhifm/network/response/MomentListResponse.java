/*
 * Parses the body into ResponseMoments; MomentListScene reads rcode and the moments list from the
 * response field.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class MomentListResponse extends BaseResponse {
  public SnsProtos.ResponseMoments response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseMoments.parseFrom(data);
  }
}
