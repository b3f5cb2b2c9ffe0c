/*
 * Encodes a barrage request for one id: the retry count, timeout in milliseconds, mode and limit
 * go out as given, after the shared request head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ProgramProtos;

public final class BarrageRequestPacket extends BaseRequest {
  public long id;
  public int maxRetries;
  public int timeoutMs;
  public int mode;
  public int limit;

  @Override
  public byte[] encode() {
    return ProgramProtos.RequestBarrage.newBuilder().setHead(buildHead())
        .setId(id).setMaxRetries(maxRetries).setTimeoutMs(timeoutMs).setMode(mode).setLimit(limit)
        .buildPartial().toByteArray();
  }
}
