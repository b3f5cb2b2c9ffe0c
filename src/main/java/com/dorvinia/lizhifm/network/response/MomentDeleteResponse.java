/*
 * Parses the whole response body into an IntResponseMessage held in the public proto field for
 * callers.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.Messages;

import java.io.IOException;

public final class MomentDeleteResponse extends BaseResponse {
  public Messages.IntResponseMessage proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = Messages.IntResponseMessage.parseFrom(data);
  }
}
