/*
 * Encodes the push status report, the shared head and pushType. The value is passed on unchanged,
 * so the caller must supply 0 or 1.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.PushProtos;

/** Tells the server whether the push process shows notifications to the user (1) or not (0). */
public final class PushStatusRequestPacket extends BaseRequest {
  public int pushType;

  @Override
  public byte[] encode() {
    return PushProtos.RequestPushStatus.newBuilder().setHead(buildHead()).setPushType(pushType)
        .buildPartial().toByteArray();
  }
}
