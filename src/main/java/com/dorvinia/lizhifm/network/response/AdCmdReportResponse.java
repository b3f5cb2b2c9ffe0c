/*
 * Decodes an ad command report answer. On bytes that fail to parse, decode throws IOException and
 * leaves proto unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.AdProtos;

import java.io.IOException;

public final class AdCmdReportResponse extends BaseResponse {
  public AdProtos.ResponseAdCmdReport proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = AdProtos.ResponseAdCmdReport.parseFrom(data);
  }
}
