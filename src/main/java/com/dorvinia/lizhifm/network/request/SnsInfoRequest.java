/*
 * Encodes a group info request that sends both snsId and radioId. Both are sent every time, even
 * when one of them is zero.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SnsProtos;

/** Op 217: the group asked for, by its id or else by its radio. */
public final class SnsInfoRequest extends BaseRequest {
  public long snsId;
  public long radioId;

  @Override
  public byte[] encode() {
    return SnsProtos.RequestSnsInfo.newBuilder().setHead(buildHead()).setSnsId(snsId).setRadioId(radioId)
        .buildPartial().toByteArray();
  }
}
