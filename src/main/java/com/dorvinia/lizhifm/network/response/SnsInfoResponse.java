/*
 * Parses the body into a ResponseSnsInfo held in response; parse failures throw before the field
 * changes.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SnsProtos;

import java.io.IOException;

public final class SnsInfoResponse extends BaseResponse {
  public SnsProtos.ResponseSnsInfo response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SnsProtos.ResponseSnsInfo.parseFrom(data);
  }
}
