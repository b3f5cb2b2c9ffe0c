/*
 * Parses the body into a ResponsePointReport kept in response; if parsing throws, the field keeps
 * its previous value.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.SubAppProtos;

import java.io.IOException;

public final class PointReportResponse extends BaseResponse {
  public SubAppProtos.ResponsePointReport response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = SubAppProtos.ResponsePointReport.parseFrom(data);
  }
}
