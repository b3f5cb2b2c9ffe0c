/*
 * Parses the body into a ResponseRecommendRadios kept in proto; the field is null until the first
 * successful decode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.RecommendProtos;

import java.io.IOException;

public final class RecommendRadiosResponse extends BaseResponse {
  public RecommendProtos.ResponseRecommendRadios proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = RecommendProtos.ResponseRecommendRadios.parseFrom(data);
  }
}
