/*
 * Parses the laud comment answer into response. A parse failure throws IOException before the
 * field is set.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;

public final class LaudCommentResponsePacket extends BaseResponse {
  public ProtoModels.ResponseLaudComment response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = ProtoModels.ResponseLaudComment.parseFrom(data);
  }
}
