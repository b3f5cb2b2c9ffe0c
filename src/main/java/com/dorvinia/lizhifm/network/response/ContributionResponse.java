/*
 * Parses the contribution answer as a ContributionResult. A parse failure throws IOException
 * before result is set.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;

public final class ContributionResponse extends BaseResponse {
  public ProtoModels.ContributionResult result;

  @Override
  public void decode(byte[] data) throws IOException {
    result = ProtoModels.ContributionResult.parseFrom(data);
  }
}
