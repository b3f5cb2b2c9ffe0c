/*
 * Decodes the channel answer as a generic IntValueMessage. A parse failure throws IOException and
 * leaves proto unchanged.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.Messages;

import java.io.IOException;

public final class ChannelResponse extends BaseResponse {
  public Messages.IntValueMessage proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = Messages.IntValueMessage.parseFrom(data);
  }
}
