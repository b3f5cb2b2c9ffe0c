/*
 * Encodes a hide-radio request. radioId, adId and hideType are always sent, and a free-text reason
 * only when one is given.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

public final class HideRadioRequestPacket extends BaseRequest {
  public long radioId;
  public String reason;
  public long adId;
  public int hideType;

  @Override
  public byte[] encode() {
    RadioProtos.RequestHideRadio.Builder builder = RadioProtos.RequestHideRadio.newBuilder()
        .setHead(buildHead()).setRadioId(radioId).setAdId(adId).setHideType(hideType);
    // A null reason leaves the field unset, while an empty one is still sent.
    if (reason != null) {
      builder.setReason(reason);
    }
    return builder.buildPartial().toByteArray();
  }
}
